// Stands in for CGE's CGENativeLibrary (a native GL filter engine, not served): filters nothing, hands back copies.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    // Only filters that name a texture ask for images, and no filter runs here.
    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
    }

    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }
}
