package com.dorsatia.withmusic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A loading spinner shown while an interstitial ad is being prepared.
 */
public class LoadingDialog extends DialogFragment {

    public LoadingDialog() {
    }

    // The dashboard's constructor; the dialog takes its context when it is shown.
    public LoadingDialog(Context context) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setCancelable(false);
        return inflater.inflate(R.layout.loader_layout, container, false);
    }
}
