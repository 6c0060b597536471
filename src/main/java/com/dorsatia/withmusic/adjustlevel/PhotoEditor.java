package com.dorsatia.withmusic.adjustlevel;

import android.content.Context;

public class PhotoEditor {
    private final PhotoEditorView parentView;

    private PhotoEditor(Builder builder) {
        parentView = builder.parentView;
    }

    // This editor lays no views over the photo, so it has no view events to report.
    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
    }

    // The adjust config holds its own strengths, so it is shown at full intensity.
    public void setAdjustFilter(String config) {
        parentView.setFilterEffect(config);
        parentView.setFilterIntensity(1f);
    }

    public void setFilterEffect(String config) {
        parentView.setFilterEffect(config);
    }

    public static class Builder {
        private final PhotoEditorView parentView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            parentView = photoEditorView;
        }

        // No text is laid over the photo, so there is nothing to scale.
        public Builder setPinchTextScalable(boolean textScalable) {
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
