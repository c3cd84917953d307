package com.quadavan.hd.video.reverce;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import viewhelper.VideoReverse_QuadaVan_CommonUtilities;

/**
 * Launcher: registers the device with the admin panel, which then opens the home screen or the
 * upgrade popup.
 */
public class VideoReverse_QuadaVan_SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoReverse_QuadaVan_CommonUtilities.registerToServer(this, Build.MODEL);
    }
}
