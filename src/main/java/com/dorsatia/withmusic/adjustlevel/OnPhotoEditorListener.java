/*
 * Callbacks an editor makes as it adds, removes, or starts and stops changing views laid over the
 * photo.
 */
package com.dorsatia.withmusic.adjustlevel;

public interface OnPhotoEditorListener {
    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(int numberOfAddedViews);

    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);
}
