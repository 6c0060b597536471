package com.dorsatia.withmusic.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the selected photos and brings them to the video frame size.
 */
public class ScalingUtilities {

    // Photos are sampled down while both sides stay at least this long.
    private static final int DECODE_SIZE = 1280;

    /**
     * Decodes a content or file Uri. The callers use the result at once, so a photo that cannot
     * be read throws.
     */
    public static Bitmap checkBitmapUri(Uri uri, Context context) {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap;
        try {
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= DECODE_SIZE
                    && options.outHeight / (options.inSampleSize * 2) >= DECODE_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read image " + uri, e);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("Not an image: " + uri);
        }
        return bitmap;
    }

    /**
     * A new width x height bitmap that the source fills, cut evenly at the sides that overflow.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height) {
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float scaledWidth = scale * source.getWidth(), scaledHeight = scale * source.getHeight();
        float left = (width - scaledWidth) / 2, top = (height - scaledHeight) / 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, null, new RectF(left, top, left + scaledWidth, top + scaledHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * A new width x height frame: the cropped photo, scaled and turned by rotation degrees about the
     * centre, over the source stretched to the frame.
     */
    public static Bitmap ConvetrSameSize(Bitmap source, Bitmap cropped, int width, int height, float scale, float rotation) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, null, new Rect(0, 0, width, height), paint);
        Matrix matrix = new Matrix();
        matrix.setTranslate((width - cropped.getWidth()) / 2f, (height - cropped.getHeight()) / 2f);
        matrix.postScale(scale, scale, width / 2f, height / 2f);
        matrix.postRotate(rotation, width / 2f, height / 2f);
        canvas.drawBitmap(cropped, matrix, paint);
        return result;
    }
}
