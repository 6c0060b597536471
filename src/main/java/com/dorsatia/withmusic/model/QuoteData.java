/*
 * Fetches a JSON array over HTTP with Volley and turns the AllAppsDetail entries of its first
 * element into Quote objects, then hands the list to a QuoteListAsyncResponse. The request goes on
 * the application's shared queue, and the callback runs when Volley delivers either the response
 * or the error.
 */
package com.dorsatia.withmusic.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.dorsatia.withmusic.application.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteData {
    // Where the app list is read from; a test points it at a local server.
    public static String APP_LIST_URL = "https://data.example/applist.json";
    /**
     * Kept across calls on the same instance, so each getQuotes call appends to any entries left
     * by earlier calls.
     */
    ArrayList<Quote> quoteArrayList = new ArrayList<>();

    public void getQuotes(final QuoteListAsyncResponse callBack) {

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, APP_LIST_URL, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Only the first element of the response array is read, and its
                            // AllAppsDetail array holds one object per entry.
                            JSONObject appList = response.getJSONObject(0);
                            JSONArray appsDetail = appList.getJSONArray("AllAppsDetail");
                            for (int i = 0; i < appsDetail.length(); i++) {
                                JSONObject jsonObject = appsDetail.getJSONObject(i);
                                Quote quote = new Quote();
                                // Fields map by key: imageUrl goes to setQuote, appLink to
                                // setAuthor and appName to setName.
                                quote.setQuote(jsonObject.getString("imageUrl"));
                                quote.setAuthor(jsonObject.getString("appLink"));
                                quote.setName(jsonObject.getString("appName"));

                                quoteArrayList.add(quote);

                            }
                        } catch (JSONException e) {
                            // A missing key or element ends parsing, but the entries added before
                            // it stay and the callback still runs.
                            e.printStackTrace();
                        }
                        if (callBack != null) {
                            callBack.processFinished(quoteArrayList);
                        }
                    }
                }, new Response.ErrorListener() {
            // A network error calls the callback with the entries read so far.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callBack != null) {
                    callBack.processFinished(quoteArrayList);
                }
            }
        });

        MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }
}
