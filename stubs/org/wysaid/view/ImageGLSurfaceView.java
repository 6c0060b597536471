// Stands in for CGE's ImageGLSurfaceView (a GL view, not served): draws the bitmap it holds, fitted, unfiltered.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.texUtils.TextureRenderer;

public class ImageGLSurfaceView extends View {
    private Bitmap bitmap;
    private String filterConfig = "";
    private float filterIntensity = 1.0f;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        // The stub library ignores the config and intensity, so the result is an unfiltered
        // ARGB_8888 copy, unlike CGE, which applies the filter.
        Bitmap result = bitmap == null ? null : CGENativeLibrary.filterImage_MultipleEffects(bitmap, filterConfig, filterIntensity);
        new Handler(Looper.getMainLooper()).post(() -> callback.get(result));
    }

    // The bitmap fitted into the view and centred; the bitmap's own size while the view has none.
    public TextureRenderer.Viewport getRenderViewport() {
        if (bitmap == null) {
            return new TextureRenderer.Viewport(0, 0, getWidth(), getHeight());
        }
        float scale = getWidth() > 0 && getHeight() > 0
                ? Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight()) : 1f;
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        return new TextureRenderer.Viewport(Math.max(0, (getWidth() - width) / 2), Math.max(0, (getHeight() - height) / 2), width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            TextureRenderer.Viewport viewport = getRenderViewport();
            canvas.drawBitmap(bitmap, null, new Rect(viewport.x, viewport.y, viewport.x + viewport.width, viewport.y + viewport.height), null);
        }
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }
}
