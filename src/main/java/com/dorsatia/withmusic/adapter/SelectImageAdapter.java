/*
 * Shows the images in the application-wide selected list as thumbnails, each with a remove button.
 * It stores no list of its own: the item count and each item are read from
 * MyApplication.getSelectedImages on every call, so whatever the OnRemoveImage callback changes in
 * that list shows up after the adapter refreshes.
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

public class SelectImageAdapter extends RecyclerView.Adapter<SelectImageAdapter.ItemHolder> {
    private Context context;
    public OnRemoveImage onRemoveImage;
    private MyApplication application = MyApplication.getInstance();

    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView removeImg;
        private ImageView selectImagePhoto;

        public ItemHolder(View view) {
            super(view);
            selectImagePhoto = view.findViewById(R.id.select_image_photo);
            removeImg = view.findViewById(R.id.remove_img);
        }
    }

    public SelectImageAdapter(OnRemoveImage removeImage) {
        this.onRemoveImage = removeImage;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Context is taken from the RecyclerView here, so it is null until the first holder is
        // created; binding always comes after this.
        context = viewGroup.getContext();
        return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_image_cell_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder itemHolder, final int position) {
        // Thumbnails are decoded at no more than 520×520 and fitted inside the view, and the logo
        // shows while loading and when a load fails.
        RequestOptions options = new RequestOptions().fitCenter().override(520, 520);
        ImageData item = getItem(position);
        Glide.with(context).asBitmap().load(item.imagePath).apply(options).placeholder(R.mipmap.logo).error(R.mipmap.logo).into(itemHolder.selectImagePhoto);
        itemHolder.removeImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The callback is expected to remove the entry from the shared list;
                // notifyDataSetChanged then rebinds every row so the positions captured in the
                // click handlers match the shortened list.
                onRemoveImage.onRemove(position);
                notifyDataSetChanged();
            }
        });
    }

    private ImageData getItem(int i) {
        ArrayList<ImageData> selectedImage = this.application.getSelectedImages();
        // An index past the end returns a blank ImageData instead of throwing; with 3 selected
        // images, index 3 gives a new ImageData.
        return selectedImage.size() <= i ? new ImageData() : selectedImage.get(i);
    }

    @Override
    public int getItemCount() {
        return this.application.getSelectedImages().size();
    }

    public interface OnRemoveImage {
        void onRemove(int position);
    }


}
