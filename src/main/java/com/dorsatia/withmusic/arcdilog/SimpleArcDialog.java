/*
 * A plain dialog whose only content is an indeterminate ProgressBar tinted from an
 * ArcConfiguration. onCreate runs at the first show and reads configuration.color, so
 * setConfiguration has to be called before showing.
 */
package com.dorsatia.withmusic.arcdilog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import com.dorsatia.withmusic.R;

// A modal spinner shown while work runs.
public class SimpleArcDialog extends android.app.Dialog {
    private ArcConfiguration configuration;

    public SimpleArcDialog(Context context) {
        super(context);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView for the title to be removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar arc = new ProgressBar(getContext());
        // Gives the spinner a known id so it can be found in the dialog.
        arc.setId(R.id.simple_arc);
        arc.setIndeterminateTintList(ColorStateList.valueOf(configuration.color));
        setContentView(arc);
    }
}
