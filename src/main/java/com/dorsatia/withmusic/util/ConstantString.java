package com.dorsatia.withmusic.util;

import android.net.Uri;

import com.dorsatia.withmusic.R;

public class ConstantString {
    public static String MainFolderName = "VideoMaker";
    // Appended to the files folder, so it starts with "/".
    public static String ROOT_TEMP = "/EditedImages";
    public static String editedImagePath;
    public static Uri FILTER_URI;
    public static int SWAP_IMAGE_POSITION;
    // The bundled theme videos, copied to tempvid/theme01.mp4, theme02.mp4, ...
    public static int[] themeVideos = {R.raw.video, R.raw.video1, R.raw.video_editor, R.raw.white_anim};
    public static int defaultSong = R.raw.ae_watan_watan_mere_abad_rahe_tu;
}
