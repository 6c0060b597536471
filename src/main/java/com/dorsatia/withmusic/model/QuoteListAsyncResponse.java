/*
 * Callback that receives the list of Quote objects built by QuoteData.getQuotes.
 */
package com.dorsatia.withmusic.model;

import java.util.ArrayList;

public interface QuoteListAsyncResponse {
    void processFinished(ArrayList<Quote> quoteArrayList);
}
