/*
 * Queries the media store's audio rows through the content resolver, always with the same four
 * columns and sorted by title. Each row inside a position window becomes an audioContent. Both
 * public methods call getAudioContent: one reads every row, the other filters by title and reads a
 * window.
 */
package com.dorsatia.withmusic.MediaFacer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorsatia.withmusic.MediaFacer.mediaHolders.audioContent;

import java.util.ArrayList;

/**
 * Reads the songs of the media store, sorted by title.
 */
public class AudioGet {
    public static final Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    /**
     * The column order here is what getAudioContent reads by index: 0 id, 1 title, 2 path, 3
     * duration.
     */
    private static final String[] PROJECTION = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
    private final Context context;

    private AudioGet(Context context) {
        // The application context is kept so the instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static AudioGet getInstance(Context context) {
        return new AudioGet(context);
    }

    public ArrayList<audioContent> getAllAudioContent(Uri contentLocation) {
        // Offset 0 and an end index of Integer.MAX_VALUE read every row.
        return getAudioContent(contentLocation, null, null, 0, Integer.MAX_VALUE);
    }

    /**
     * Returns the songs whose title holds search, from index offset up to (not including) index
     * limit: limit is an end index, not a count.
     */
    public ArrayList<audioContent> getAllAudioContent(Uri contentLocation, int offset, int limit, String search) {
        // The search term is wrapped in % for a substring match and passed as a selection
        // argument. For example, "love" becomes "%love%".
        return getAudioContent(contentLocation, MediaStore.Audio.Media.TITLE + " LIKE ?", new String[]{"%" + search + "%"}, offset, limit);
    }

    private ArrayList<audioContent> getAudioContent(Uri contentLocation, String selection, String[] selectionArgs, int offset, int limit) {
        ArrayList<audioContent> audioContents = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(contentLocation, PROJECTION, selection, selectionArgs,
                MediaStore.Audio.Media.TITLE + " ASC")) {
            if (cursor == null) {
                return audioContents;
            }
            // moveToPosition returns false when offset is past the last row, so the list comes
            // back empty. For example, offset 20 and limit 40 read rows 20 to 39.
            for (boolean more = cursor.moveToPosition(offset); more && cursor.getPosition() < limit; more = cursor.moveToNext()) {
                // The content Uri is the queried location with the row's _ID appended.
                audioContents.add(new audioContent(cursor.getString(1), cursor.getString(2), cursor.getLong(3),
                        ContentUris.withAppendedId(contentLocation, cursor.getLong(0)).toString()));
            }
        }
        return audioContents;
    }
}
