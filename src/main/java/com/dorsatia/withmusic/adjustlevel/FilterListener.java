package com.dorsatia.withmusic.adjustlevel;

public interface FilterListener {
    // filterName is the CGE config of the chosen filter.
    void onFilterSelected(String filterName);
}
