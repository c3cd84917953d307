/*
 * End-to-end tests of the reverse screen under Robolectric that run the real bundled ffmpeg. A
 * content Uri is backed by a registered input stream and delivered as the picker's result, and the
 * test polls until the screen finishes. The success case builds a 20-frame clip whose brightness
 * rises frame by frame and checks that the saved copy shows those values in reverse order. The
 * other two cases cover a cancelled pick and input that ffmpeg cannot decode.
 */
package com.quadavan.hd.video.reverce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.bytedeco.javacpp.Loader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoReverse_QuadaVan_ReverseVideo_ActivityTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "VideoReverse");

    /** Runs the bundled ffmpeg and returns what it writes to its standard output. */
    private static byte[] ffmpeg(String... args) throws Exception {
        // Three slots ahead of the arguments: the binary path, then -v error, which limits
        // ffmpeg's log to errors.
        String[] command = new String[args.length + 3];
        command[0] = Loader.load(org.bytedeco.ffmpeg.ffmpeg.class);
        command[1] = "-v";
        command[2] = "error";
        System.arraycopy(args, 0, command, 3, args.length);
        Process process = new ProcessBuilder(command).start();
        // Reads stdout to its end before waiting, so the process can finish writing.
        byte[] out = process.getInputStream().readAllBytes();
        // Any non-zero exit fails the calling test.
        assertEquals(0, process.waitFor());
        return out;
    }

    /** The brightness of each frame, one byte a frame. */
    private static byte[] frameBrightness(File video) throws Exception {
        // Scaling each frame to one gray pixel and writing raw video to stdout ("-") yields
        // exactly one byte per frame.
        return ffmpeg("-i", video.getPath(), "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "gray", "-");
    }

    /** Picks the given stream's content in a new reverse screen and waits until the screen ends. */
    private Activity pick(InputStream content) throws Exception {
        Activity activity = Robolectric.buildActivity(VideoReverse_QuadaVan_ReverseVideo_Activity.class).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("video/*", picker.getType());
        // The shadow content resolver serves the given stream for this Uri, so the screen reads it
        // like any picked video.
        Uri picked = Uri.parse("content://media/external/video/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, content);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // Polls for up to 600 × 100 ms, about one minute. Each pass idles the main looper, so the
        // runnable posted by the worker thread can run and finish the screen.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void pickedClipIsSavedReversedAndShared() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        // lavfi builds the clip inside ffmpeg: 64x64 at 10 fps for 2 s gives 20 frames. geq sets
        // each frame's luma to N*12, the frame number times 12, so brightness goes 0, 12, 24 …
        // 228.
        ffmpeg("-y", "-f", "lavfi", "-i", "color=c=black:s=64x64:r=10:d=2,format=yuv420p,geq=lum='N*12':cb=128:cr=128", clip.getPath());

        Activity activity = pick(new FileInputStream(clip));

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoReverse_QuadaVan_VideoShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("filepath"));
        assertEquals(folder.getAbsolutePath(), saved.getParent());
        assertTrue(saved.getName().endsWith(".mp4"));
        byte[] original = frameBrightness(clip);
        byte[] reversed = frameBrightness(saved);
        // 10 fps for 2 seconds.
        assertEquals(20, original.length);
        for (int i = 0; i < original.length; i++) {
            // Frame i of the result must match frame 19-i of the source within 3 levels, to allow
            // for re-encoding loss; & 0xFF reads each byte as 0 to 255.
            assertEquals(original[original.length - 1 - i] & 0xFF, reversed[i] & 0xFF, 3);
        }
    }

    @Test
    public void cancelledPickSavesNothing() {
        Activity activity = Robolectric.buildActivity(VideoReverse_QuadaVan_ReverseVideo_Activity.class).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The folder may not exist at all, so list() returning null also counts as empty.
        assertTrue(folder.list() == null || folder.list().length == 0);
    }

    @Test
    public void fileThatIsNoVideoIsReportedAndLeavesNoFile() throws Exception {
        Activity activity = pick(new ByteArrayInputStream("not a video".getBytes()));
        assertEquals("Could not reverse this video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The folder exists, since reverse creates it before running ffmpeg, but it must be empty
        // because the failed output was deleted.
        assertArrayEquals(new String[0], folder.list());
    }
}
