/*
 * Lists audio items by name and filters them with a case-insensitive substring match. The filter
 * runs over a full copy kept apart from the displayed list. When a name is tapped, the item's file
 * path is turned into a MediaStore audio content Uri, and the listener gets both the item and that
 * Uri. A filter pass replaces musicDatas, so row positions always index the list as it was last
 * published.
 */
package com.dorsatia.withmusic.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatia.withmusic.MediaFacer.mediaHolders.audioContent;
import com.dorsatia.withmusic.R;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;

public class AllMusicQAdapter extends RecyclerView.Adapter<AllMusicQAdapter.ItemHolder> implements Filterable {
    private Context context;
    private ArrayList<audioContent> musicDatas;
    private OnSongClickClickListener onSongClickClickListener;
    /**
     * Unfiltered songs; every filter pass searches this list, so a shorter query after a longer
     * one brings back songs the longer query hid.
     */
    private ArrayList<audioContent> allMusicDatas = new ArrayList<>();

    public AllMusicQAdapter(Context context, ArrayList<audioContent> list) {
        this.context = context;
        // musicDatas and allMusicDatas are two separate lists built from the caller's list.
        // Swapping musicDatas while filtering therefore never changes the full copy.
        this.musicDatas = new ArrayList<>(list);
        this.allMusicDatas.addAll(list);
    }

    @NotNull
    @Override
    public ItemHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_music, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int i) {
        final int position = i;
        itemHolder.radioMusicName.setText(this.musicDatas.get(i).getName());
        itemHolder.radioMusicName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The Uri is looked up only when a row is tapped, not when it is bound. position
                // indexes musicDatas as it stands at click time.
                Uri audioContentUri = getAudioContentUri(context, new File(musicDatas.get(position).getFilePath()));
                AllMusicQAdapter.this.onSongClickClickListener.onSongClickListener(AllMusicQAdapter.this.musicDatas.get(position), audioContentUri);
            }
        });
    }
    /**
     * Looks for a MediaStore audio row whose DATA column equals the file's absolute path and
     * returns the external content Uri with that row's _ID appended. If there is no match but the
     * file exists, it inserts a new row holding only the path and returns the Uri that insert
     * gives back. Otherwise it returns null.
     */
    private Uri getAudioContentUri(Context context, File audioFile) {
        String filePath = audioFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.DATA + "=? ", new String[] { filePath }, null);
        // moveToFirst is false when no row matches; when several rows match, only the first one's
        // ID is used.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            cursor.close();
            // An ID of 42 gives EXTERNAL_CONTENT_URI followed by "/42".
            return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id+"");
        } else {
            // The cursor is closed on both branches before the method returns.
            if (cursor != null) {
                cursor.close();
            }
            // A new MediaStore entry is created only for a file that is actually on disk.
            if (audioFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    public int getItemCount() {
        return this.musicDatas.size();
    }

    public void setOnSongClickListener(OnSongClickClickListener onSongClickClickListener) {
        this.onSongClickClickListener = onSongClickClickListener;
    }

    public Filter getFilter() {
        return new Filter() {
            // Builds the matching items into a new list on the filter's worker thread; only
            // publishResults puts it into musicDatas, on the UI thread.
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();
                ArrayList<audioContent> filteredList = new ArrayList<>();
                // An empty query copies every song, which restores the full list.
                if (query.isEmpty()) {
                    filteredList.addAll(AllMusicQAdapter.this.allMusicDatas);
                } else {
                    for (audioContent audioContent : AllMusicQAdapter.this.allMusicDatas) {
                        // Both sides are lowercased, so "rock" matches "Hard Rock"; a song with a
                        // null or empty name never matches a non-empty query.
                        if (!TextUtils.isEmpty(audioContent.getName()) && audioContent.getName().toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(audioContent);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Shows the filtered list and rebinds every row.
                AllMusicQAdapter.this.musicDatas = (ArrayList<audioContent>) filterResults.values;
                AllMusicQAdapter.this.notifyDataSetChanged();
            }
        };
    }

    public  class ItemHolder extends RecyclerView.ViewHolder {
        private TextView radioMusicName;

        public ItemHolder(@NotNull View view) {
            super(view);
            this.radioMusicName = view.findViewById(R.id.radioMusicName);
        }
    }

    /**
     * Receives the tapped song and its resolved content Uri, which may be null.
     */
    public interface OnSongClickClickListener {
        void onSongClickListener(audioContent audioContent,Uri uri);
    }

}
