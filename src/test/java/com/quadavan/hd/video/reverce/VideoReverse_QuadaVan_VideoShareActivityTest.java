/*
 * Tests that the preview and share screens hand a saved video to other apps. setUp writes a
 * three-byte file named VideoReverse_1.mp4 into the VideoReverse folder, and each screen is opened
 * with that path under its own extra name. Every share intent is checked by opening its stream Uri
 * through the content resolver and reading back the same three bytes. clickAndGetStarted is also
 * used by the home screen's tests.
 */
package com.quadavan.hd.video.reverce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoReverse_QuadaVan_VideoShareActivityTest {
    private String videoPath;

    @Before
    public void setUp() throws Exception {
        // One folder for every test, as the share Uris' root is kept for the process.
        ShadowEnvironment.setExternalStorageDirectory(new File("target/external").getAbsoluteFile().toPath());
        File video = new File(Environment.getExternalStorageDirectory(), "VideoReverse/VideoReverse_1.mp4");
        video.getParentFile().mkdirs();
        // Three known bytes let the checks prove that the shared Uri opens this very file and not
        // merely some file.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        videoPath = video.getAbsolutePath();
    }

    static Intent clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The receiving app gets a content Uri that opens the saved video. */
    private static void assertSharesTheVideo(Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content Uri, as FileProvider serves it, rather than a file path.
        assertEquals("content", stream.getScheme());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }

    private static void assertChooserSharesTheVideo(Intent chooser) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSharesTheVideo((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void previewSharesTheVideoAndGoesHome() throws Exception {
        Activity preview = Robolectric.buildActivity(VideoReverse_QuadaVan_CreationPreview_Activity.class,
                new Intent().putExtra("path", videoPath)).setup().get();
        assertChooserSharesTheVideo(clickAndGetStarted(preview, R.id.share));
        assertEquals(VideoReverse_QuadaVan_StartActivity.class.getName(),
                clickAndGetStarted(preview, R.id.home).getComponent().getClassName());
        // Going home also finishes the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void shareScreenSharesToAnyAppOrToTheNamedOne() throws Exception {
        Activity screen = Robolectric.buildActivity(VideoReverse_QuadaVan_VideoShareActivity.class,
                new Intent().putExtra("filepath", videoPath)).setup().get();
        assertChooserSharesTheVideo(clickAndGetStarted(screen, R.id.share));
        int[] buttons = {R.id.fb_share, R.id.wp_share, R.id.insta_share};
        // The button at each index must target the package at the same index.
        String[] packages = {"com.facebook.katana", "com.whatsapp", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            // The named-app buttons send directly, so their intents are checked without a chooser
            // around them.
            Intent send = clickAndGetStarted(screen, buttons[i]);
            assertSharesTheVideo(send);
            assertEquals(packages[i], send.getPackage());
        }
    }
}
