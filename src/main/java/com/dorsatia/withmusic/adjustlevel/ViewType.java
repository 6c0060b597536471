package com.dorsatia.withmusic.adjustlevel;

// The kinds of views an editor can lay over the photo; this editor lays none.
public enum ViewType {
}
