package com.quadavan.hd.video.reverce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoReverse_QuadaVan_VideoShareActivityTest {
    private static final String PATH = "/sdcard/VideoReverse/VideoReverse_1.mp4";

    static Intent clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertSharesTheVideo(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.parse(PATH), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void assertChooserSharesTheVideo(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSharesTheVideo((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void previewSharesTheVideoAndGoesHome() {
        Activity preview = Robolectric.buildActivity(VideoReverse_QuadaVan_CreationPreview_Activity.class,
                new Intent().putExtra("path", PATH)).setup().get();
        assertChooserSharesTheVideo(clickAndGetStarted(preview, R.id.share));
        assertEquals(VideoReverse_QuadaVan_StartActivity.class.getName(),
                clickAndGetStarted(preview, R.id.home).getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void shareScreenSharesToAnyAppOrToTheNamedOne() {
        Activity screen = Robolectric.buildActivity(VideoReverse_QuadaVan_VideoShareActivity.class,
                new Intent().putExtra("filepath", PATH)).setup().get();
        assertChooserSharesTheVideo(clickAndGetStarted(screen, R.id.share));
        int[] buttons = {R.id.fb_share, R.id.wp_share, R.id.insta_share};
        String[] packages = {"com.facebook.katana", "com.whatsapp", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            Intent send = clickAndGetStarted(screen, buttons[i]);
            assertSharesTheVideo(send);
            assertEquals(packages[i], send.getPackage());
        }
    }
}
