/*
 * Static entry points that pass a Context to VideoGet.getInstance or AudioGet.getInstance and
 * return the object it gives, so callers reach video and audio queries without building those
 * objects themselves.
 */
package com.dorsatia.withmusic.MediaFacer;

import android.content.Context;

public class MediaFacer {

    public static VideoGet withVideoContex(Context context){
        return VideoGet.getInstance(context);
    }

    public static AudioGet withAudioContex(Context context){
        return AudioGet.getInstance(context);
    }

    public static void RenameMedia(String mediaPath, String newMediaName){

    }

    public static void DeleteMedia(String mediaName, String mediaPath){

    }

    public static void Initialize(){

    }


    private void ScanAllMedia(){

    }



    private void UpdateGeneralMediaInfo(){

    }


}
