/*
 * Plays one saved video, named by the "path" intent extra, with standard playback controls, and
 * offers home and share actions. Sharing builds an ACTION_SEND intent whose MIME type is guessed
 * from the file extension and whose stream is a FileProvider content Uri from the helper class.
 * When online it asks the shared utilities class to load interstitial ads. onDestroy tears down
 * the interstitial and banner objects that class holds statically, so any screen that uses them
 * must create them again.
 */
package com.quadavan.hd.video.reverce;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import viewhelper.VideoReverse_QuadaVan_CommonUtilities;

public class VideoReverse_QuadaVan_CreationPreview_Activity extends AppCompatActivity {
    private ImageView home, share, creationback;
    private VideoView videoView;
    String videopath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoreverse_quadavan_activity_creation_preview);
        videoView = findViewById(R.id.sharevideo);
        creationback = findViewById(R.id.creationback);
        creationback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // The caller's "path" extra is used as-is for both playback and sharing, and playback
        // starts right away.
        videopath = getIntent().getStringExtra("path");
        Log.e("video", "path");
        videoView.setVideoPath(videopath);
        videoView.start();
        home = findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the create-new button on the list screen, this starts the new activity
                // before finishing.
                Intent homeIntent = new Intent(VideoReverse_QuadaVan_CreationPreview_Activity.this, VideoReverse_QuadaVan_StartActivity.class);
                startActivity(homeIntent);
                finish();

            }
        });
        share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharevideo();
            }
        });

        // Interstitial loading is skipped when offline, and any exception it throws is swallowed
        // so the preview still opens.
        if (VideoReverse_QuadaVan_CommonUtilities.isOnline(this)) {
            try {

                VideoReverse_QuadaVan_CommonUtilities.GetInterstitialAds(this);
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public void onDestroy() {

        // These ad objects are static on the utilities class, so they are destroyed and nulled
        // along with this activity; any screen reading them afterwards sees null.
        if (VideoReverse_QuadaVan_CommonUtilities.interstitialAd != null) {
            VideoReverse_QuadaVan_CommonUtilities.interstitialAd.destroy();
            VideoReverse_QuadaVan_CommonUtilities.interstitialAd = null;
        }
        if (VideoReverse_QuadaVan_CommonUtilities.adViewBanner != null) {
            VideoReverse_QuadaVan_CommonUtilities.adViewBanner.destroy();
            VideoReverse_QuadaVan_CommonUtilities.adViewBanner = null;
        }

        super.onDestroy();
    }

    private void sharevideo() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Log.e("share", String.valueOf(Uri.parse(videopath)));
        // For example, a path ending in "clip.mp4" gives the extension "mp4" and the MIME type
        // "video/mp4", while an unknown extension makes getMimeTypeFromExtension return null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.parse(videopath).toString());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        sharingIntent.setType(mimetype);
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType(mimetype == null ? "*/*" : mimetype);
        // A FileProvider content Uri is attached instead of the raw file path.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, VideoReverse_QuadaVan_HelperMethods.shareUri(this, videopath));
        // The chooser asks which app to use every time, even when a default app is set.
        startActivity(Intent.createChooser(sharingIntent, "Where you want to share?"));

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
