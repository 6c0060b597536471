/*
 * Receives image and video frame progress values, and the output file path when the work finishes.
 */
package com.dorsatia.withmusic.interfaces;

public interface OnProgressReceiver {
    void onImageProgressFrameUpdate(float progress);
    void onVideoProgressFrameUpdate(float progress);
    void onProgressFinish(String outputFilePath);
}
