/*
 * Sets the app-wide Glide defaults that every image load starts from: all forms are cached on
 * disk, images are decoded at 156 by 156 pixels, and the launcher icon shows while loading and
 * after a failed load.
 */
package com.dorsatia.withmusic.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.dorsatia.withmusic.R;

@GlideModule
public class MyGlideApp extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.override(156, 156);
        requestOptions.error(R.mipmap.ic_launcher);
        requestOptions.placeholder(R.mipmap.ic_launcher);
        builder.setDefaultRequestOptions(requestOptions);
        super.applyOptions(context, builder);

    }
}
