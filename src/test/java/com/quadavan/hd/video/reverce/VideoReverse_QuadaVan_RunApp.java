/*
 * Reuses the splash test's helpers to drive one launch against the admin panel, then branches on
 * what the launcher did. If it started no activity, the upgrade popup is up and its text is
 * printed. Otherwise the home screen is built from the launcher's intent, and its slider position
 * and grid titles are printed.
 */
package com.quadavan.hd.video.reverce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adminpanel.AdminPanel;

/**
 * The README's start command, kept out of the test run: starts the admin panel's stand-in, launches
 * the app as Android would, follows it to the home screen and prints what that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoReverse_QuadaVan_RunApp {
    @Test
    public void run() throws Exception {
        // The panel listens on the port taken from the adminpanel.url property and serves the
        // shipped panel.json.
        AdminPanel panel = new AdminPanel(VideoReverse_QuadaVan_SplashActivityTest.panelPort(), VideoReverse_QuadaVan_SplashActivityTest.PANEL_DATA);
        Activity launcher = VideoReverse_QuadaVan_SplashActivityTest.launch();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            Dialog popup = ShadowDialog.getLatestDialog();
            System.out.println("Upgrade popup: " + ((TextView) popup.findViewById(R.id.txt_info)).getText());
        } else {
            Activity home = Robolectric.buildActivity(VideoReverse_QuadaVan_StartActivity.class, next).setup().get();
            ViewPager slider = home.findViewById(R.id.viewPage);
            GridView grid = home.findViewById(R.id.grid_view);
            // getCurrentItem is zero-based, so the +1 prints, for example, page 1 of 3 for the
            // first page.
            System.out.println("Home screen: slider page " + (slider.getCurrentItem() + 1) + " of " + slider.getAdapter().getCount());
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                System.out.println("  app: " + VideoReverse_QuadaVan_SplashActivityTest.gridTitle(grid, i));
            }
        }
        panel.stop();
    }
}
