package com.dorsatia.withmusic.model;

/**
 * One entry of the app list: its image URL (quote), its link (author) and its name.
 */
public class Quote {
    private String quote;
    private String author;
    private String name;

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
