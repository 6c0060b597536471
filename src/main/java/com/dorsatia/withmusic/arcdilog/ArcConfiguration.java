/*
 * Holds the spinner colour, read once from colorAccent when the configuration is built.
 */
package com.dorsatia.withmusic.arcdilog;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.dorsatia.withmusic.R;

// How SimpleArcDialog draws its spinner.
public class ArcConfiguration {
    public final int color;

    public ArcConfiguration(Context context) {
        color = ContextCompat.getColor(context, R.color.colorAccent);
    }
}
