/*
 * Contract for thumb painters: getWidth and getHeight report a size, and onDrawThumb paints into
 * the given rectangle on a canvas.
 */
package com.dorsatia.withmusic.view.thumb;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.dorsatia.withmusic.view.BaseSeekBar;

public interface ThumbDrawer {

    int getWidth();

    int getHeight();
        
    void onDrawThumb(RectF thumbRect, BaseSeekBar thumb, Canvas canvas);
}
