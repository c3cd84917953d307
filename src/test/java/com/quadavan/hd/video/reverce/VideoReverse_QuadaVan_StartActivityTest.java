/*
 * Tests of the home screen, created through setup() before each test. They cover the automatic
 * banner slider, the buttons that open the reverse and creations screens, sharing the store link,
 * and the exit dialog reached from both the rate-us button and back. The controller is kept so a
 * test can drive the later lifecycle steps.
 */
package com.quadavan.hd.video.reverce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class VideoReverse_QuadaVan_StartActivityTest {
    private ActivityController<VideoReverse_QuadaVan_StartActivity> controller;
    private VideoReverse_QuadaVan_StartActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(VideoReverse_QuadaVan_StartActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void sliderWrapsAfterTheThirdBanner() throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewPage);
        assertEquals(3, pager.getAdapter().getCount());
        // SliderTimer is not accessible from here, so reflection finds its constructor, which
        // takes the enclosing activity. The test then opens it up to run single ticks by hand
        // without waiting on a timer.
        Constructor<?> constructor = Class.forName(VideoReverse_QuadaVan_StartActivity.class.getName() + "$SliderTimer")
                .getDeclaredConstructor(VideoReverse_QuadaVan_StartActivity.class);
        constructor.setAccessible(true);
        TimerTask tick = (TimerTask) constructor.newInstance(activity);
        pager.setCurrentItem(1);
        // The tick posts its page change, so the looper must idle before the check; from page 1 it
        // moves to page 2.
        tick.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // From the last of the 3 pages, the next tick wraps back to page 0.
        tick.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void sliderStopsWhenTheHomeScreenIsClosed() throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewPage);
        // After the screen is destroyed, waiting 2.5 s and idling the looper must still leave the
        // pager on page 0, so no tick moved it.
        controller.pause().stop().destroy();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void startAndCreationOpenTheirScreens() {
        assertEquals(VideoReverse_QuadaVan_ReverseVideo_Activity.class.getName(),
                VideoReverse_QuadaVan_VideoShareActivityTest.clickAndGetStarted(activity, R.id.start).getComponent().getClassName());
        assertEquals(VideoReverse_QuadaVan_CreationActivity.class.getName(),
                VideoReverse_QuadaVan_VideoShareActivityTest.clickAndGetStarted(activity, R.id.creation).getComponent().getClassName());
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        Intent chooser = VideoReverse_QuadaVan_VideoShareActivityTest.clickAndGetStarted(activity, R.id.shareapp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the link prefix is fixed; the package id after it is not checked here.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void exitDialogRatesStaysOrLeaves() {
        activity.findViewById(R.id.rateus).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.quadavan.hd.video.reverce",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Rating opens the store page but keeps the dialog up; No then closes it and the screen
        // stays open.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Back opens the same dialog, and Yes finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
