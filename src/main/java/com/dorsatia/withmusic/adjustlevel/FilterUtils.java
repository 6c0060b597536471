package com.dorsatia.withmusic.adjustlevel;

import android.graphics.Bitmap;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.ArrayList;
import java.util.List;

public class FilterUtils {
    // CGE configs of the filters, the first the photo as it is; none names a texture.
    public static final String[] EFFECT_CONFIGS = {
            "",
            "@adjust saturation 0",
            "@adjust saturation 0 @adjust level 0 0.84 0.88",
            "@curve R(0, 0)(117, 95)(155, 171)(179, 225)(255, 255)",
            "@curve B(0, 0)(70, 117)(255, 255)",
            "@adjust exposure 0.5",
            "@adjust contrast 1.5 @adjust saturation 1.3",
            "@adjust hsv -0.7 -0.7 0.5 -0.7 -0.7 0.5",
            "@adjust shadowhighlight -100 100",
            "@vignette 0.1 0.9",
    };

    // The thumbnail through each filter, in EFFECT_CONFIGS order.
    public static List<Bitmap> getLstBitmapWithFilter(Bitmap thumb) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String config : EFFECT_CONFIGS) {
            bitmaps.add(CGENativeLibrary.filterImage_MultipleEffects(thumb, config, 1.0f));
        }
        return bitmaps;
    }
}
