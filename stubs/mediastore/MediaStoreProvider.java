// Stands in for the device's media store (authority "media"), which Robolectric lacks: rows in SQLite, real files.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Serves content://media/<volume>/<images|video|audio>/media[/<id>] from one wide table; a row inserted
 * with a display name and no _data gets an empty file at <external storage>/<relative_path>/<name>.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] TEXT_COLUMNS = {"media_type", "_data", "_display_name", "title", "bucket_display_name",
            "relative_path", "mime_type", "album", "artist", "composer", "volume_name", "owner_package_name", "description"};
    private static final String[] NUMBER_COLUMNS = {"bucket_id", "duration", "size", "date_added", "date_modified",
            "date_taken", "width", "height", "orientation", "is_music", "is_pending", "album_id", "artist_id", "year", "track"};
    /**
     * These path words are what media_type holds here, unlike the platform, whose media_type
     * column stores integer codes.
     */
    private static final List<String> TYPES = Arrays.asList("images", "video", "audio");
    private static final List<String> DEFAULT_DIRS = Arrays.asList("Pictures/", "Movies/", "Music/");

    private SQLiteDatabase db;
    private File root;

    @Override
    public boolean onCreate() {
        root = Environment.getExternalStorageDirectory();
        db = SQLiteDatabase.create(null);
        StringBuilder sql = new StringBuilder("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : TEXT_COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        for (String column : NUMBER_COLUMNS) {
            sql.append(", ").append(column).append(" INTEGER");
        }
        db.execSQL(sql.append(')').toString());
        return true;
    }

    private static String type(Uri uri) {
        List<String> path = uri.getPathSegments();
        // The volume segment is never checked, so every volume name reads and writes the same
        // table.
        return path.size() >= 3 && TYPES.contains(path.get(1)) && "media".equals(path.get(2)) ? path.get(1) : null;
    }

    // The rows the URI names, narrowed by the caller's selection; null when the URI names none.
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        String type = type(uri);
        if (type == null) {
            return null;
        }
        // Rows with is_pending set match like any other row here, while the platform hides pending
        // items from queries by default.
        String where = "media_type = ?";
        args.add(type);
        if (uri.getPathSegments().size() > 3) {
            where += " AND _id = ?";
            args.add(uri.getPathSegments().get(3));
        }
        if (!TextUtils.isEmpty(selection)) {
            where += " AND (" + selection + ")";
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return where;
    }

    private Cursor select(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        return where == null ? null : db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder, limit);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return select(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        Bundle args = queryArgs != null ? queryArgs : Bundle.EMPTY;
        int offset = args.getInt(ContentResolver.QUERY_ARG_OFFSET);
        String limit = args.containsKey(ContentResolver.QUERY_ARG_LIMIT) || offset > 0
                ? offset + "," + args.getInt(ContentResolver.QUERY_ARG_LIMIT, Integer.MAX_VALUE) : null;
        return select(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), limit);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String type = type(uri);
        if (type == null) {
            return null;
        }
        ContentValues row = new ContentValues(values);
        row.put("media_type", type);
        String name = row.getAsString("_display_name");
        if (row.getAsString("_data") == null && name != null) {
            String relativePath = row.getAsString("relative_path");
            relativePath = relativePath == null ? DEFAULT_DIRS.get(TYPES.indexOf(type))
                    : relativePath.endsWith("/") ? relativePath : relativePath + "/";
            row.put("relative_path", relativePath);
            File file = new File(new File(root, relativePath), name);
            file.getParentFile().mkdirs();
            try {
                // If a file of that name already exists, it is reused for the new row, where the
                // platform would pick a unique name instead.
                file.createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            row.put("_data", file.getAbsolutePath());
        }
        long now = System.currentTimeMillis() / 1000;
        String data = row.getAsString("_data");
        if (data != null) {
            File file = new File(data);
            File parent = file.getAbsoluteFile().getParentFile();
            String rootPath = root.getAbsolutePath() + "/";
            fill(row, "_display_name", file.getName());
            fill(row, "title", file.getName().replaceFirst("\\.[^.]*$", ""));
            fill(row, "bucket_display_name", parent.getName());
            fill(row, "bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            if (parent.getAbsolutePath().startsWith(rootPath)) {
                fill(row, "relative_path", parent.getAbsolutePath().substring(rootPath.length()) + "/");
            }
            fill(row, "size", file.length());
            fill(row, "date_modified", file.exists() ? file.lastModified() / 1000 : now);
        }
        fill(row, "date_added", now);
        fill(row, "date_modified", now);
        return ContentUris.withAppendedId(uri, db.insertOrThrow("files", null, row));
    }

    // Numbers go in as text; the INTEGER columns store them as numbers.
    private static void fill(ContentValues row, String column, Object value) {
        if (row.get(column) == null) {
            row.put(column, String.valueOf(value));
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        if (where == null) {
            return 0;
        }
        String[] whereArgs = args.toArray(new String[0]);
        try (Cursor cursor = db.query("files", new String[]{"_data"}, where, whereArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    new File(cursor.getString(0)).delete();
                }
            }
        }
        return db.delete("files", where, whereArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        // Only the row changes here: a new display name or relative path leaves the file where it
        // was, whereas the platform moves the file.
        return where == null ? 0 : db.update("files", values, where, args.toArray(new String[0]));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return openFileHelper(uri, mode);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = uri.getPathSegments().size() > 3 ? query(uri, new String[]{"mime_type"}, null, null, null) : null) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
