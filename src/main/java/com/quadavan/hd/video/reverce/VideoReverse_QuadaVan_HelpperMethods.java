package com.quadavan.hd.video.reverce;

import android.content.Context;

public class VideoReverse_QuadaVan_HelpperMethods {
    private static Context classContext;
    public static boolean isImage(String fileName) {
        if (fileName.endsWith(".apk")) {
            return true;
        }
        return false;
    }
    public static Context context;
    public VideoReverse_QuadaVan_HelpperMethods(Context context) {
        super();
        this.classContext = context;
    }


    /**
     * Case-sensitive suffix check: "clip.mp4" passes, "CLIP.MP4" does not; a null name throws.
     */
    public static boolean isVideo(String fileName) {

        if (fileName.endsWith(".mp4") || fileName.endsWith(".avi") || fileName.endsWith(".mkv"))
            return true;
        return false;
    }




}
