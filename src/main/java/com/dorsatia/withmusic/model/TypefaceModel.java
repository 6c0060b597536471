/*
 * Pairs a Typeface with a text string; both are set once in the constructor and then only read
 * through the getters.
 */
package com.dorsatia.withmusic.model;

import android.graphics.Typeface;

public class TypefaceModel {
    private Typeface typeface;
    private String text;

    public TypefaceModel(Typeface typeface, String text) {
        this.typeface = typeface;
        this.text = text;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public String getText() {
        return text;
    }
}
