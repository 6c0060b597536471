/*
 * Shows the images in the application-wide selected list as center-cropped pictures, each with a
 * remove button. Count and items are read live from MyApplication.getSelectedImages, and a remove
 * click only reports its position to the listener. The adapter does not change the list or refresh
 * itself, so the listener has to do both.
 */
package com.dorsatia.withmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.application.MyApplication;
import com.dorsatia.withmusic.model.ImageData;

import java.util.ArrayList;

public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ItemHolder> {
    private Context context;
    /**
     * Neither of these view-type constants is read anywhere in this class.
     */
    private final int TYPE_IMAGE = 0;
    private final int TYPE_BLANK = 1;
    private MyApplication application = MyApplication.getInstance();
    private OnSelectedImageClickListener onSelectedImageClickListener;

    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        ImageView remove_img;


        public ItemHolder(View view) {
            super(view);
            this.picture = view.findViewById(R.id.picture);
            remove_img = view.findViewById(R.id.remove_img);
        }
    }

    public SelectedImageAdapter(Context context) {
        // This context is used for every Glide load, so image requests follow its lifecycle.
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.selected_picture_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, final int position) {
        ImageData item = getItem(position);
        Glide.with(context).load(item.imagePath).apply(new RequestOptions().centerCrop()).into(itemHolder.picture);
        itemHolder.remove_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // onSelectedImageClickListener is used without a null check, so
                // setOnSelectedImageClickListener must be called before a remove can be clicked;
                // the position is the one captured when the row was bound.
                onSelectedImageClickListener.onSelectedImageClickListener(position);
            }
        });
    }

    private ImageData getItem(int i) {
        ArrayList<ImageData> selectedImage = this.application.getSelectedImages();
        // A position at or past the list size returns a blank ImageData, so binding during a
        // shrink does not throw.
        return selectedImage.size() <= i ? new ImageData() : selectedImage.get(i);
    }

    public int getItemCount() {
        return this.application.getSelectedImages().size();
    }

    public interface OnSelectedImageClickListener {
        void onSelectedImageClickListener(int position);
    }

    public void setOnSelectedImageClickListener(OnSelectedImageClickListener listener) {
        onSelectedImageClickListener = listener;
    }
}
