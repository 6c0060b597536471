/*
 * Generic callback for an item click, receiving the clicked view and that view's item.
 */
package com.dorsatia.withmusic.interfaces;

import android.view.View;

public interface OnItemClickListner<T> {
    void onItemClick(View v, T f);
}
