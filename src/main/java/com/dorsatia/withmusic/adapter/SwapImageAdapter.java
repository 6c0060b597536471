/*
 * Shows the application-wide selected images as reorderable thumbnails with edit and remove
 * buttons. Drag reordering goes through swap, which changes the shared list directly, so any other
 * screen reading MyApplication.getSelectedImages sees the new order. Edit opens AdjustActivity for
 * result code 100 and records the row in ConstantString.SWAP_IMAGE_POSITION, so the result can be
 * matched to the image. Remove updates the application's min_pos and isBreak before deleting, then
 * notifies the item-click listener.
 */
package com.dorsatia.withmusic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.adjustlevel.AdjustActivity;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.interfaces.OnItemClickListner;
import com.dorsatia.withmusic.model.ImageData;
import com.dorsatia.withmusic.util.ConstantString;

import java.util.ArrayList;
import java.util.Collections;

public class SwapImageAdapter extends RecyclerView.Adapter<SwapImageAdapter.Holder> {
    private final int TYPE_IMAGE = 0;
    private final int TYPE_BLANK = 1;
    private Activity activity;
    private Bitmap bitmap;
    private MyApplication application = MyApplication.getInstance();
    private OnItemClickListner<Object> clickListner;
    private LayoutInflater inflater;
    private OnEditImageClickListener onEditImageClickListener;
    /**
     * A single Glide request manager tied to the activity is reused for every thumbnail load.
     */
    private RequestManager glide;

    public SwapImageAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.glide = Glide.with(activity);
        this.activity = activity;
    }

    public void setOnItemClickListner(OnItemClickListner<Object> onItemClickListner) {
        this.clickListner = onItemClickListner;
    }

    public int getItemCount() {
        return this.application.getSelectedImages().size();
    }

    private ImageData getItem(int i) {
        ArrayList<ImageData> selectedImage = this.application.getSelectedImages();
        return selectedImage.size() <= i ? new ImageData() : selectedImage.get(i);
    }

    public void setOnEditImageClickListener(OnEditImageClickListener editImageClickListener) {
        this.onEditImageClickListener = editImageClickListener;
    }

    public void onBindViewHolder(Holder holder, final int pos) {
        holder.parent.setVisibility(View.VISIBLE);
        final ImageData data = getItem(pos);
        this.glide.load(data.imagePath).into(holder.ivThumb);
        // The remove button is set to GONE in both branches, so it stays hidden whatever the item
        // count.
        if (getItemCount() <= 2) {
            holder.ivRemove.setVisibility(View.GONE);
        } else {
            holder.ivRemove.setVisibility(View.GONE);
        }

        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Moves min_pos down to the slot just before the removed image and never below 0;
                // with pos 0 it becomes 0, and with pos 4 and min_pos 10 it becomes 3.
                application.min_pos = Math.min(application.min_pos, Math.max(0, pos - 1));
                MyApplication.isBreak = true;
                // The image is removed before the listener runs, so the listener sees the
                // shortened list along with the removed item.
                application.removeSelectedImage(pos);
                if (clickListner != null) {
                    clickListner.onItemClick(view, data);
                }
                // The whole list is refreshed because every later row's captured pos has moved
                // down by one.
                notifyDataSetChanged();
            }
        });
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The row's current position: a drag moves rows without binding them again.
                int pos = holder.getAdapterPosition();
                Intent intent = new Intent(activity, AdjustActivity.class);
                AdjustActivity.setUri(getItem(pos).getImagePath());
                intent.putExtra("editImage", getItem(pos).getImagePath());
                ConstantString.SWAP_IMAGE_POSITION = pos;
                // SWAP_IMAGE_POSITION is a static field, so it holds only the most recent edit
                // request.
                activity.startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * The view type here is never returned from getItemViewType, which is not overridden. So
     * getItemViewType(viewType) is always 0 and the cell is always visible.
     */
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = this.inflater.inflate(R.layout.swap_image_cell_item, viewGroup, false);
        Holder holder = new Holder(view);
        if (getItemViewType(viewType) == 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * Swaps the two entries rather than moving one entry; for the adjacent steps of a drag, 2 to 3
     * then 3 to 4, the result is the same as a move. Bad indices throw from Collections.swap and
     * are printed, and in that case the notify call is skipped.
     */
    public synchronized void swap(int from, int to) {
        try {
            Collections.swap(this.application.getSelectedImages(), from, to);
            notifyItemMoved(from, to);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        private View clickableView;
        ImageView ivEdit;
        private ImageView ivRemove;
        private ImageView ivThumb;
        View parent;

        Holder(View view) {
            super(view);
            this.parent = view;
            this.ivThumb = view.findViewById(R.id.ivThumb);
            this.ivRemove = view.findViewById(R.id.ivRemove);
            this.clickableView = view.findViewById(R.id.clickableView);
            ivEdit = view.findViewById(R.id.edit_btn);
        }

        /**
         * Forwards to the adapter's click listener and does nothing when none is set.
         */
        public void onItemClick(View view, Object obj) {
            if (clickListner != null) {
                clickListner.onItemClick(view, obj);
            }
        }
    }

    public interface OnEditImageClickListener {
        void onEditImageClickListener(Bitmap bitmap, int position);
    }
}
