package com.dorsatia.withmusic.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The render folders, under the app's files folder in ConstantString.MainFolderName.
 */
public class FileUtil {
    public static File TEMP_DIRECTORY;

    // Called when the application starts.
    public static void init(Context context) {
        TEMP_DIRECTORY = new File(context.getFilesDir(), ConstantString.MainFolderName + "/temp");
        TEMP_DIRECTORY.mkdirs();
    }

    // The folder of one transition's frames, made when missing.
    public static File getImageDirectory(String theme, int index) {
        File dir = new File(TEMP_DIRECTORY, theme + String.format(Locale.US, "/%02d", index));
        dir.mkdirs();
        return dir;
    }

    public static void deleteThemeDir(String theme) {
        deleteRecursive(new File(TEMP_DIRECTORY, theme));
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
