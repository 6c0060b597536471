/*
 * Mutable holder that pairs a link string with a theme name, both set by the constructor and
 * changeable through setters.
 */
package com.dorsatia.withmusic.model;

public class ThemeLink {
    String themelink;
    String themeName;

    public ThemeLink(String themelink, String themeName) {
        this.themelink = themelink;
        this.themeName = themeName;
    }

    public String getThemelink() {
        return themelink;
    }

    public void setThemelink(String themelink) {
        this.themelink = themelink;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
