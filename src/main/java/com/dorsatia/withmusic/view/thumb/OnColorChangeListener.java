/*
 * Callback that receives the left and right thumb colors, in that order.
 */
package com.dorsatia.withmusic.view.thumb;

public interface OnColorChangeListener {
    void onColorChangeListener(int leftThumbColor, int rightThumbColor);
}
