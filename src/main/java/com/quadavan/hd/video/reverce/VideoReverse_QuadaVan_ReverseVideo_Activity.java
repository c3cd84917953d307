/*
 * Runs a pick, reverse and share flow in one screen. onCreate starts the system picker, and
 * onActivityResult either finishes on a cancel or shows a progress dialog the user cannot cancel.
 * It then runs reverse on a new thread and posts the outcome back to the UI thread. That step
 * dismisses the dialog, then opens the share screen or shows a toast, and finishes the screen in
 * both cases. The progress field is set on the UI thread before the worker starts and is read
 * again in the posted step.
 */
package com.quadavan.hd.video.reverce;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import org.bytedeco.javacpp.Loader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a video, plays its frames and sound backwards into a new .mp4 in the
 * VideoReverse folder with the bundled ffmpeg, then opens the share screen with the saved file.
 */
public class VideoReverse_QuadaVan_ReverseVideo_Activity extends AppCompatActivity {
    private static final int PICK_VIDEO = 1;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after a recreation the earlier picker's result still arrives, and
        // starting it again would open a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            startActivityForResult(pick, PICK_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_VIDEO) {
            return;
        }
        // A cancelled pick goes back to the home screen.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        final Uri video = data.getData();
        progress = ProgressDialog.show(this, null, "Reversing video...", true, false);
        // The ffmpeg run blocks until the whole encode is done, so it stays off the main thread;
        // only the UI steps are posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File saved = reverse(video);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (saved != null) {
                            Intent share = new Intent(VideoReverse_QuadaVan_ReverseVideo_Activity.this, VideoReverse_QuadaVan_VideoShareActivity.class);
                            share.putExtra("filepath", saved.getAbsolutePath());
                            startActivity(share);
                        } else {
                            Toast.makeText(VideoReverse_QuadaVan_ReverseVideo_Activity.this, "Could not reverse this video", Toast.LENGTH_LONG).show();
                        }
                        // Finishes after success too, so leaving the share screen does not come
                        // back to this screen or its picker.
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the picked video to the cache, so content:// and file:// Uris read alike, and reverses
     * it there. Returns the saved file, or null with no file left behind.
     */
    private File reverse(Uri video) {
        // One fixed cache name, so each run overwrites the last copy, and the finally block
        // deletes it whatever happens.
        File input = new File(getCacheDir(), "reverse_input");
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoReverse/");
        folder.mkdirs();
        // The current time in milliseconds makes each run's output name differ from earlier ones.
        File output = new File(folder, "VideoReverse_" + System.currentTimeMillis() + ".mp4");
        byte[] buffer = new byte[65536];
        try {
            try (InputStream in = getContentResolver().openInputStream(video);
                 OutputStream out = new FileOutputStream(input)) {
                // Copies until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }

            // Loader.load unpacks the ffmpeg executable bundled with the bytedeco library and
            // returns its path.
            String ffmpeg = Loader.load(org.bytedeco.ffmpeg.ffmpeg.class);
            // -y overwrites without asking, -vf reverse flips the frame order and -af areverse
            // flips the audio; stderr is merged into stdout so one stream carries all of ffmpeg's
            // output.
            Process process = new ProcessBuilder(ffmpeg, "-y", "-i", input.getPath(),
                    "-vf", "reverse", "-af", "areverse", output.getPath()).redirectErrorStream(true).start();
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            InputStream processOut = process.getInputStream();
            // The output is drained before waitFor; otherwise ffmpeg could block on a full pipe
            // and never exit.
            for (int n; (n = processOut.read(buffer)) > 0; ) {
                log.write(buffer, 0, n);
            }
            // Success needs both a zero exit code and a non-empty file; anything else logs
            // ffmpeg's output and falls through to the cleanup below.
            if (process.waitFor() == 0 && output.length() > 0) {
                return output;
            }
            Log.e("ReverseVideo", log.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            input.delete();
        }
        // Reached on every failure path, including a thrown exception, so no partly written output
        // stays in the folder.
        output.delete();
        return null;
    }
}
