/*
 * Robolectric tests of three standalone pieces: the font list adapter, the selected-images
 * adapter, and QuoteData's download of an app list. Each adapter is driven directly, creating and
 * binding one holder with a plain FrameLayout as parent. The download is pointed at a local JDK
 * HTTP server, so the request stays on the loopback address.
 */
package com.dorsatia.withmusic.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.adapter.FontAdapter;
import com.dorsatia.withmusic.adapter.SelectedImageAdapter;
import com.dorsatia.withmusic.application.MyApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void fontAdapterListsSystemAndAssetFonts() {
        FontAdapter adapter = new FontAdapter(RuntimeEnvironment.getApplication());
        // 23 fonts in all; position 22, the last, must be labelled "Style 17".
        assertEquals(23, adapter.getItemCount());
        FontAdapter.ItemHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 22);
        TextView text = holder.itemView.findViewById(R.id.font_cell_text);
        assertEquals("Style 17", text.getText().toString());
        // The last entry's label must carry a typeface, not only its name.
        assertNotNull(text.getTypeface());
    }

    @Test
    public void selectedImageAdapterShowsTheSelectionAndReportsRemoval() {
        // The adapter takes its rows from the application's selection, to which two images are
        // added here.
        for (int i = 1; i <= 2; i++) {
            ImageData imageData = new ImageData();
            imageData.setImagePath(Uri.parse("content://media/external/images/media/" + i));
            MyApplication.getInstance().addSelectedImage(imageData);
        }
        SelectedImageAdapter adapter = new SelectedImageAdapter(RuntimeEnvironment.getApplication());
        List<Integer> removed = new ArrayList<>();
        // The listener records each position it is handed; binding position 1 and clicking its
        // remove button must report exactly [1].
        adapter.setOnSelectedImageClickListener(removed::add);
        assertEquals(2, adapter.getItemCount());
        SelectedImageAdapter.ItemHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.remove_img).performClick();
        assertEquals(List.of(1), removed);
    }

    @Test
    public void getQuotesParsesTheAppListFromALocalServer() throws Exception {
        // One outer array holding an AllAppsDetail list of two apps.
        byte[] body = ("[{\"AllAppsDetail\":[{\"imageUrl\":\"http://127.0.0.1/a.png\",\"appLink\":\"market://a\",\"appName\":\"A\"},"
                + "{\"imageUrl\":\"http://127.0.0.1/b.png\",\"appLink\":\"market://b\",\"appName\":\"B\"}]}]").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/applist.json", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // APP_LIST_URL is static, so this redirect holds for every QuoteData in the process
            // until it is set again.
            QuoteData.APP_LIST_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/applist.json";
            List<ArrayList<Quote>> got = new ArrayList<>();
            // The result reaches the callback after a background request, so the loop idles the
            // main looper for up to about five seconds until it has been called.
            new QuoteData().getQuotes(got::add);
            for (int i = 0; i < 500 && got.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            ArrayList<Quote> quotes = got.get(0);
            assertEquals(2, quotes.size());
            // Each app becomes a Quote: imageUrl is read back through getQuote, appLink through
            // getAuthor and appName through getName.
            assertEquals("http://127.0.0.1/b.png", quotes.get(1).getQuote());
            assertEquals("market://b", quotes.get(1).getAuthor());
            assertEquals("B", quotes.get(1).getName());
        } finally {
            // stop(0) closes the server without waiting, also when an assertion failed.
            server.stop(0);
        }
    }
}
