/*
 * Shows photos as 156x156 thumbnails loaded with Glide, and passes the tapped photo's Uri to the
 * OnImageSelect callback given at construction.
 */
package com.dorsatia.withmusic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.model.PhonePhoto;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ItemHolder> {
    private Context context;
    private ArrayList<PhonePhoto> imageList;
    /**
     * Package-private callback, set only through the constructor.
     */
    OnImageSelect onImageSelect;

    public ImageAdapter(Context context, ArrayList<PhonePhoto> imageList, OnImageSelect onImageSelect) {
        this.context = context;
        this.imageList = imageList;
        this.onImageSelect = onImageSelect;
    }

    @NotNull
    @Override
    public ItemHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_cell_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int i) {
        // Holders are marked non-recyclable, so RecyclerView does not reuse them for other
        // positions while the flag is false.
        itemHolder.setIsRecyclable(false);
        PhonePhoto imagePhoto = this.imageList.get(i);
        RequestOptions requestOptions = new RequestOptions().fitCenter().override(156, 156);
        // The photo is loaded as a bitmap and fit-centered to at most 156x156 pixels, with the
        // logo shown while loading and if the load fails.
        Glide.with(this.context).asBitmap()
                .load(Uri.parse(imagePhoto.getPhotoUri())).apply(requestOptions).fitCenter().placeholder(R.mipmap.logo).error(R.mipmap.logo).into(itemHolder.ivImagePhoto);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The Uri is parsed from the same string the thumbnail loaded, taken from the
                // photo captured at bind time.
                onImageSelect.imageSelect(Uri.parse(imagePhoto.getPhotoUri()));
            }
        });
    }

    public int getItemCount() {
        return this.imageList.size();
    }

    public interface OnImageSelect {
        void imageSelect(Uri uri);
    }

    public  class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivImagePhoto;

        public ItemHolder(@NotNull View view) {
            super(view);
            this.ivImagePhoto = view.findViewById(R.id.iv_image_photo);
        }
    }

}
