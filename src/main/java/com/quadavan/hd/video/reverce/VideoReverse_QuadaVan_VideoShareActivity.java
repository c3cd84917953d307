/*
 * Plays one video, given as a path or URI string in the "filepath" intent extra, on a loop, and
 * lets the user share it. A seek bar holds the position in milliseconds: onEverySecond moves it
 * once a second while the video plays, and user drags seek the video. The four share buttons build
 * the same ACTION_SEND intent, with a MIME type taken from the file extension and a stream URI
 * from VideoReverse_QuadaVan_HelperMethods.shareUri. The general button goes through a chooser,
 * while each of the others is limited to one app package. onPause and onResume save and restore
 * the position, and onDestroy releases the shared ad objects held in
 * VideoReverse_QuadaVan_CommonUtilities.
 */
package com.quadavan.hd.video.reverce;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.universalvideoview.UniversalVideoView;

import viewhelper.VideoReverse_QuadaVan_CommonUtilities;

public class VideoReverse_QuadaVan_VideoShareActivity extends AppCompatActivity {
    private String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "";
    /**
     * Reposts itself each second only while playing; once playback stops the chain ends until
     * onPrepared or onResume starts it again.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null) {
                // Progress and max are both in milliseconds, because onPrepared sets max from
                // getDuration.
                seekBar.setProgress(videoView.getCurrentPosition());
            }

            if (videoView.isPlaying()) {
                seekBar.postDelayed(onEverySecond, 1000);
            }
        }
    };
    private UniversalVideoView videoView;
    private SeekBar seekBar;
    private ImageView video_back, fb_share, wp_share, share, insta_share;
    public String filePath;
    private static final String FILEPATH = "filepath";
    private static final String POSITION = "position";
    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume; it is 0 on the
     * first resume, so playback starts from the beginning.
     */
    private int stopPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoreverse_quadavan_activity_video_share);
        videoView = findViewById(R.id.videoView);
        seekBar = findViewById(R.id.seekBar);
        video_back = findViewById(R.id.video_back);
        fb_share = findViewById(R.id.fb_share);
        filePath = getIntent().getStringExtra(FILEPATH);
        share = findViewById(R.id.share);
        wp_share = findViewById(R.id.wp_share);
        insta_share = findViewById(R.id.insta_share);

        videoView.setVideoURI(Uri.parse(filePath));
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                seekBar.setMax(videoView.getDuration());
                // Removing any pending callback first keeps a single once-a-second chain running,
                // even if onResume has already started one.
                seekBar.removeCallbacks(onEverySecond);
                seekBar.postDelayed(onEverySecond, 1000);
            }
        });
        seekBar.getProgressDrawable().setColorFilter(Color.parseColor("#1984be"), PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(Color.parseColor("#1984be"), PorterDuff.Mode.SRC_IN);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only drags by the user seek the video, so the setProgress calls from
                // onEverySecond do not feed back into seekTo.
                if (b)
                    videoView.seekTo(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                Log.e("share", String.valueOf(Uri.parse(filePath)));
                String ext = Uri.parse(filePath).toString();
                // A path ending in "clip.mp4" gives the extension "mp4" and so the type
                // "video/mp4"; an extension that is missing or not known gives null.
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(ext));
                share.setType(mime);
                share.setAction(Intent.ACTION_SEND);
                share.setType(mime == null ? "*/*" : mime);
                share.putExtra(Intent.EXTRA_STREAM, VideoReverse_QuadaVan_HelperMethods.shareUri(VideoReverse_QuadaVan_VideoShareActivity.this, filePath));
                startActivity(Intent.createChooser(share, "Where you want to share?"));

            }
        });
        fb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                Log.e("share", String.valueOf(Uri.parse(filePath)));
                String ext = Uri.parse(filePath).toString();
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(ext));
                share.setType(mime);
                share.setAction(Intent.ACTION_SEND);
                // setPackage sends the intent straight to that single app without a chooser.
                share.setPackage("com.facebook.katana");
                share.setType(mime == null ? "*/*" : mime);
                share.putExtra(Intent.EXTRA_STREAM, VideoReverse_QuadaVan_HelperMethods.shareUri(VideoReverse_QuadaVan_VideoShareActivity.this, filePath));
                startActivity(share);

            }

        });
        wp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                Log.e("share", String.valueOf(Uri.parse(filePath)));
                String ext = Uri.parse(filePath).toString();
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(ext));
                share.setType(mime);
                share.setAction(Intent.ACTION_SEND);
                share.setPackage("com.whatsapp");
                share.setType(mime == null ? "*/*" : mime);
                share.putExtra(Intent.EXTRA_STREAM, VideoReverse_QuadaVan_HelperMethods.shareUri(VideoReverse_QuadaVan_VideoShareActivity.this, filePath));
                startActivity(share);

            }
        });
        insta_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                Log.e("share", String.valueOf(Uri.parse(filePath)));
                String ext = Uri.parse(filePath).toString();
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(ext));
                share.setType(mime);
                share.setAction(Intent.ACTION_SEND);
                share.setPackage("com.instagram.android");
                share.setType(mime == null ? "*/*" : mime);
                share.putExtra(Intent.EXTRA_STREAM, VideoReverse_QuadaVan_HelperMethods.shareUri(VideoReverse_QuadaVan_VideoShareActivity.this, filePath));
                startActivity(share);

            }
        });
        // Requests an interstitial only when online; any exception is swallowed, so ad failures
        // never stop the player screen.
        if (VideoReverse_QuadaVan_CommonUtilities.isOnline(this)) {
            try {
                VideoReverse_QuadaVan_CommonUtilities.GetInterstitialAds(this);
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the shared interstitial and banner and nulls their static references, so a
        // later screen creates fresh ones.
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

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before pausing, so onResume can seek back to the same point.
        stopPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.seekTo(stopPosition);
        videoView.start();
        // The chain ended while paused; one chain at a time runs, whichever of this and
        // onPrepared starts it.
        seekBar.removeCallbacks(onEverySecond);
        seekBar.postDelayed(onEverySecond, 1000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
