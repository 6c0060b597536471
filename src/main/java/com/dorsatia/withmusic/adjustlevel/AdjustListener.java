/*
 * Called by AdjustAdapter each time a tool row is picked, with the picked model.
 */
package com.dorsatia.withmusic.adjustlevel;

public interface AdjustListener {
    void onAdjustSelected(AdjustAdapter.AdjustModel adjustModel);
}
