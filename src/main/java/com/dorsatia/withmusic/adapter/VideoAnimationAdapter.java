/*
 * Shows a grid of video animation themes, each with a preview drawable and its name, for
 * VideoCreateActivity. A thumbnail tap passes the chosen theme and its numeric value to the
 * OnSelectAnimationClick listener, which decides what to do with the selection. The theme list is
 * handed in once and never changed here, so the adapter shows exactly what the caller passed.
 */
package com.dorsatia.withmusic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.themes.THEMESS;
import com.dorsatia.withmusic.util.FileUtil;
import com.dorsatia.withmusic.videoactivity.VideoCreateActivity;

import java.util.ArrayList;

public class VideoAnimationAdapter extends RecyclerView.Adapter<VideoAnimationAdapter.Holder> {

    private MyApplication application = MyApplication.getInstance();
    private VideoCreateActivity previewActivity;
    /**
     * Final reference to the caller's list; the caller must notify the adapter after changing the
     * list.
     */
    private final ArrayList<THEMESS> themessArrayList;
    private OnSelectAnimationClick onSelectAnimationClick;

    public interface OnSelectAnimationClick {
        void OnSelectAnimationClick(THEMESS theme, int value);
    }

    public VideoAnimationAdapter(VideoCreateActivity previewActivity, ArrayList<THEMESS> themessArrayList) {
        this.previewActivity = previewActivity;
        this.themessArrayList = themessArrayList;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_video_animation, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int pos) {
        final THEMESS theme = themessArrayList.get(pos);
        // Glide is bound to the application context, so loads are not cancelled with the activity.
        Glide.with(application).load(theme.getThemeDrawable()).into(holder.ivThumb);
        // The label comes from the theme's toString, so changing that method changes the name
        // shown.
        holder.tvThemeName.setText(theme.toString());

        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnSelectAnimationClick must
                // be called before a thumbnail can be tapped.
                onSelectAnimationClick.OnSelectAnimationClick(themessArrayList.get(pos), theme.getValue());
            }
        });
    }

    @Override
    public int getItemCount() {
        return themessArrayList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView ivThumb;
        private TextView tvThemeName;

        Holder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            tvThemeName = itemView.findViewById(R.id.tvThemeName);
        }

    }

    /**
     * Runs FileUtil.deleteThemeDir on a new thread so the file deletion does not block the calling
     * thread; nothing waits for the thread or reports when it finishes.
     */
    private void deleteThemeDir(final String theme) {
        Thread thread = new Thread() {
            public void run() {
                FileUtil.deleteThemeDir(theme);
            }
        };
        thread.start();
    }

    public void setOnSelectAnimationClick(OnSelectAnimationClick onSelectAnimationClick) {
        this.onSelectAnimationClick = onSelectAnimationClick;
    }
}
