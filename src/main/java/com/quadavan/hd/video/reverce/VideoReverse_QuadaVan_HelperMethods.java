package com.quadavan.hd.video.reverce;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class VideoReverse_QuadaVan_HelperMethods {
    private static Context classContext;
    public static boolean isImage(String fileName) {
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")) {
            return true;
        }
        return false;
    }
    public static Context context;
    public VideoReverse_QuadaVan_HelperMethods(Context context) {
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

    /**
     * A content Uri that the app picked for a share can open, served by the manifest's
     * FileProvider for files in the VideoReverse folder.
     */
    public static Uri shareUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }


}
