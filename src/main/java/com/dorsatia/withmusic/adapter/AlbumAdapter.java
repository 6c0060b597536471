/*
 * Shows one row per photo album, with a Glide-loaded cover thumbnail and a label made of the album
 * name and its photo count. Tapping a row stores its index in selectedIndex, hands that album's
 * photo list to the AlbumImage callback, and rebinds every row. On each rebind, only the row whose
 * position equals selectedIndex shows its border.
 */
package com.dorsatia.withmusic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.model.PhoneAlbum;
import com.dorsatia.withmusic.model.PhonePhoto;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ItemHolder> {
    /**
     * Row that shows the border; it starts at 0, so the first album is highlighted before any tap.
     */
    public int selectedIndex = 0;
    private Context context;
    private ArrayList<PhoneAlbum> folderList;
    /**
     * Receives the photo list of whichever album row is tapped.
     */
    public AlbumImage albumImage;

    public AlbumAdapter(Context context, ArrayList<PhoneAlbum> folderList, AlbumImage albumImage) {
        this.context = context;
        this.folderList = folderList;
        this.albumImage = albumImage;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folder_cell_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder itemHolder, int i) {
        // Rows bound here are marked non-recyclable, so RecyclerView does not reuse their holders
        // for other positions while the flag is false.
        itemHolder.setIsRecyclable(false);
        // Fixed copy of the bound position, read later by the click listener.
        final int position = i;
        PhoneAlbum phoneAlbum = this.folderList.get(i);
        Uri coverUri = Uri.parse(this.folderList.get(i).getCoverUri());
        // Covers are fit-centered into 140x140 pixels, with the logo shown while loading and if
        // the load fails.
        RequestOptions requestOptions = new RequestOptions().fitCenter().override(140, 140);
        Glide.with(this.context).load(coverUri).placeholder(R.mipmap.logo).error(R.mipmap.logo).apply(requestOptions).into(itemHolder.ivAlbum);
        itemHolder.tvAlbumName.setSelected(true);
        // An unnamed album gets "0" in place of its name, so 12 photos give "0 (12)", while a
        // "Camera" album with 12 photos gives "Camera (12)".
        if (phoneAlbum.getName() == null) {
            itemHolder.tvAlbumName.setText("0 (" + this.folderList.get(i).getAlbumPhotos().size() + ")");
        } else {
            itemHolder.tvAlbumName.setText(phoneAlbum.getName() + " (" + this.folderList.get(i).getAlbumPhotos().size() + ")");
        }
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // selectedIndex is updated before notifyDataSetChanged, so the rebind moves the
                // border onto this row.
                AlbumAdapter.this.selectedIndex = position;
                AlbumAdapter.this.albumImage.albumImage(AlbumAdapter.this.folderList.get(position).getAlbumPhotos());
                AlbumAdapter.this.notifyDataSetChanged();
            }
        });
        // Each bind sets the border either way, so a row that was selected before loses its border
        // once another row is chosen.
        if (this.selectedIndex == i) {
            itemHolder.borderSelectFolder.setVisibility(View.VISIBLE);
        } else {
            itemHolder.borderSelectFolder.setVisibility(View.GONE);
        }
    }

    public int getItemCount() {
        return this.folderList.size();
    }

    public  class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvAlbumName;
        private ImageView ivAlbum;
        private RelativeLayout borderSelectFolder;

        public ItemHolder(@NonNull View view) {
            super(view);
            this.tvAlbumName = view.findViewById(R.id.tv_folder);
            this.ivAlbum = view.findViewById(R.id.iv_image);
            this.borderSelectFolder = view.findViewById(R.id.border_select_folder);
        }
    }
    /**
     * Callback the owner uses to show the photos of the chosen album.
     */
    public interface AlbumImage {
        void albumImage(ArrayList<PhonePhoto> arrayList);
    }

}
