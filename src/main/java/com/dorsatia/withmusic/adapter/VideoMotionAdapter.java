/*
 * Shows a list of motion-video themes in a RecyclerView. Each theme maps by name to a cached .mp4
 * under the app's files directory. When a row is bound, the adapter checks whether that file
 * exists: if it does, it shows a Glide preview; if not, it shows a download icon that starts
 * SaveOnlineThemeAsync with the row's views and this adapter. Tapping a row whose file exists
 * sends its path, position and theme to the listener from setOnSelectMotionClick, so that listener
 * must be set before such a tap.
 */
package com.dorsatia.withmusic.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorsatia.withmusic.CircleProgressBar;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.model.ThemeLink;
import com.dorsatia.withmusic.util.AppUtils;
import com.dorsatia.withmusic.util.ConstantString;
import com.dorsatia.withmusic.util.SaveOnlineThemeAsync;

import java.io.File;
import java.util.ArrayList;

public class VideoMotionAdapter extends RecyclerView.Adapter<VideoMotionAdapter.ItemHolder> {

    private Context context;
    /**
     * Rows are read from this list by position, so its size drives getItemCount.
     */
    private ArrayList<ThemeLink> themeList;
    private VideoMotionAdapter.OnSelectMotionClick onSelectMotionClick;

    public VideoMotionAdapter(Context context, ArrayList<ThemeLink> themeList) {
        this.context = context;
        this.themeList = themeList;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.motion_cell_item, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ThemeLink theme = themeList.get(position);
        String absolutePath = context.getFilesDir().getAbsolutePath();

        // The directory is built on every bind; mkdir creates only the last level, so the
        // MainFolderName folder must already exist for it to succeed.
        File tempVidDir = new File(absolutePath + "/" + ConstantString.MainFolderName + "/tempvid/");

        if (!tempVidDir.exists()) {
            tempVidDir.mkdir();
        }

        // The file name comes only from the theme name, e.g. "Rain" becomes tempvid/Rain.mp4, so
        // two themes with the same name share one cached file.
        File videoPath = new File(tempVidDir.getAbsolutePath() + "/" + theme.getThemeName() + ".mp4");

        holder.themeNameText.setText(theme.getThemeName());

        if (videoPath.exists()) {
            holder.ivtheme.setVisibility(View.VISIBLE);
            Glide.with(context).load(videoPath).into(holder.ivtheme);
            holder.downloadIconTheme.setVisibility(View.GONE);
        }else {
            holder.ivtheme.setVisibility(View.GONE);
            holder.downloadIconTheme.setVisibility(View.VISIBLE);

            holder.downloadIconTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Existence is checked again at click time because a download may have
                    // finished after this row was bound.
                    if (videoPath.exists()) {
                        Toast.makeText(context, "File Already Downloaded", Toast.LENGTH_SHORT).show();
                    } else if (AppUtils.isInternetAvailable(context)) {
                        // The theme link is the task's only parameter, and THREAD_POOL_EXECUTOR
                        // lets several row downloads run at once instead of on AsyncTask's default
                        // serial executor.
                        new SaveOnlineThemeAsync(context, theme, videoPath, holder.downloadIconTheme, holder.downloadingProgressTheme, holder.ivtheme, VideoMotionAdapter.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, theme.getThemelink());
                    } else {
                        Toast.makeText(context, "Check internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on rows that are not yet downloaded are ignored, so the listener only ever
                // receives paths to existing files.
                if (videoPath.exists()) {
                    onSelectMotionClick.OnSelectMotionClick(videoPath.getPath(), position, theme);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    /**
     * Looks up the preview, download icon, progress bar and name views once per inflated cell so
     * later binds reuse them.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView ivtheme, downloadIconTheme;
        private CircleProgressBar downloadingProgressTheme;
        private TextView themeNameText;

        public ItemHolder(View itemView) {
            super(itemView);

            ivtheme = itemView.findViewById(R.id.ivtheme);
            downloadIconTheme = itemView.findViewById(R.id.download_icon_theme);
            downloadingProgressTheme = itemView.findViewById(R.id.downloading_progress_theme);
            themeNameText = itemView.findViewById(R.id.theme_name_text);
        }
    }

    /**
     * Callback for choosing a downloaded theme, receiving its local file path, adapter position
     * and theme.
     */
    public interface OnSelectMotionClick {
        void OnSelectMotionClick(String path, int position, ThemeLink themelink);
    }

    public void setOnSelectMotionClick(OnSelectMotionClick onSelectMotionClick) {
        this.onSelectMotionClick = onSelectMotionClick;
    }
}
