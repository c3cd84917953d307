/*
 * Launch tests that run the splash screen against a local admin panel built from
 * stubs/adminpanel/panel.json and check where the app goes. It should reach the home screen with
 * the panel's apps, show the upgrade popup when the app is switched off, and fall back to saved
 * settings when the panel is unreachable or its answer lacks a field. CommonUtilities keeps its
 * results in static fields that outlive each test, so setUp resets them. tearDown stops whichever
 * panel the test started, which frees its port for the next test.
 */
package com.quadavan.hd.video.reverce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import adminpanel.AdminPanel;
import viewhelper.VideoReverse_QuadaVan_CommonUtilities;

@RunWith(RobolectricTestRunner.class)
public class VideoReverse_QuadaVan_SplashActivityTest {
    static final File PANEL_DATA = new File("stubs/adminpanel/panel.json");
    private AdminPanel panel;

    /** The port of the admin panel that the app is pointed at. */
    static int panelPort() {
        // Only the port of the configured URL is used; AdminPanel is told to listen on it.
        return URI.create(System.getProperty("adminpanel.url")).getPort();
    }

    /** Starts the launcher and runs the app until it opens a screen or a dialog. */
    static Activity launch() throws InterruptedException {
        Activity launcher = Robolectric.buildActivity(VideoReverse_QuadaVan_SplashActivity.class).setup().get();
        // Polls up to 200 × 50 ms, about ten seconds, until the launcher starts an activity or a
        // dialog appears; peek leaves the intent in place for the caller.
        for (int i = 0; i < 200 && shadowOf(launcher).peekNextStartedActivity() == null && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return launcher;
    }

    /** The title that the home screen's app grid shows at the given position. */
    static String gridTitle(GridView grid, int position) {
        // Builds a fresh row view for the position instead of reading a laid-out child, so the
        // grid needs no measure or layout pass.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.txt_title)).getText().toString();
    }

    private static void assertOpensHome(Activity launcher) {
        assertEquals(VideoReverse_QuadaVan_StartActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    /** Starts the panel on the shipped data with one field of the app's answer changed, or dropped for null. */
    private void startPanel(String field, Object value) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(PANEL_DATA.toPath()), StandardCharsets.UTF_8));
        // The entry under "8" then "594" is the app's answer. JSONObject.put with a null value
        // removes the key, which gives the missing-field case.
        data.getJSONObject("8").getJSONObject("594").put(field, value);
        File changed = File.createTempFile("panel", ".json");
        Files.write(changed.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        panel = new AdminPanel(panelPort(), changed);
    }

    /** Settings as an earlier launch saved them, with the sharing text "saved text"; the caller commits. */
    private static SharedPreferences.Editor savedSettings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(VideoReverse_QuadaVan_CommonUtilities.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(VideoReverse_QuadaVan_CommonUtilities.PREF_SHARING_TEXT, "saved text");
    }

    @Before
    public void setUp() {
        // Static lists and flags survive between tests in one JVM, so each test starts from the
        // same state: empty lists, both flags on and no sharing text.
        VideoReverse_QuadaVan_CommonUtilities.arrAppList.clear();
        VideoReverse_QuadaVan_CommonUtilities.arrSpecialAppList.clear();
        VideoReverse_QuadaVan_CommonUtilities.AdsStatus = true;
        VideoReverse_QuadaVan_CommonUtilities.AppStatus = true;
        VideoReverse_QuadaVan_CommonUtilities.SharingText = "";
    }

    @After
    public void tearDown() {
        if (panel != null) {
            panel.stop();
        }
    }

    @Test
    public void launchReachesHomeWithThePanelsSpecialApps() throws Exception {
        panel = new AdminPanel(panelPort(), PANEL_DATA);
        Activity launcher = launch();
        // Peeked, not taken, so assertOpensHome can still take it while this intent is kept to
        // build the home screen below.
        Intent home = shadowOf(launcher).peekNextStartedActivity();
        assertOpensHome(launcher);
        // Two launches must both reach home, yet the panel records only one registration for
        // 8/594.
        assertOpensHome(launch());
        assertEquals(1, panel.registrations.get("8/594").size());

        Activity start = Robolectric.buildActivity(VideoReverse_QuadaVan_StartActivity.class, home).setup().get();
        GridView grid = start.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Photo Collage", gridTitle(grid, 0));
        assertEquals("Audio & Video Mixer", gridTitle(grid, 1));
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("market://details?id=com.example.mixer", shadowOf(start).getNextStartedActivity().getDataString());
    }

    @Test
    public void appSwitchedOffShowsTheUpgradePopup() throws Exception {
        startPanel("status", false);
        Activity launcher = launch();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Play any video backwards and share it with your friends.",
                ((TextView) popup.findViewById(R.id.txt_info)).getText().toString());
        popup.findViewById(R.id.btn_upgrade).performClick();
        assertEquals("market://details?id=com.quadavan.hd.video.reverce", shadowOf(launcher).getNextStartedActivity().getDataString());
        // Unlike the path to home, the popup leaves the launcher open.
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void unreachablePanelFallsBackToTheSavedSettings() throws Exception {
        // No panel is started in this test, so the connection fails and the launch must use the
        // saved ads flag and sharing text.
        savedSettings().putBoolean(VideoReverse_QuadaVan_CommonUtilities.PREF_ADS_STATUS, false).commit();
        assertOpensHome(launch());
        assertEquals("saved text", VideoReverse_QuadaVan_CommonUtilities.SharingText);
        assertFalse(VideoReverse_QuadaVan_CommonUtilities.AdsStatus);
    }

    @Test
    public void answerMissingAFieldFallsBackToTheSavedSettings() throws Exception {
        savedSettings().commit();
        startPanel("privacyurl", null);
        assertOpensHome(launch());
        // Dropping privacyurl alone is enough for the whole answer to be set aside in favour of
        // the saved settings.
        assertEquals("saved text", VideoReverse_QuadaVan_CommonUtilities.SharingText);
    }

    @Test
    public void adsSwitchedOffInThePanelAreOffOnThatLaunch() throws Exception {
        startPanel("adsStatus", false);
        assertOpensHome(launch());
        assertFalse(VideoReverse_QuadaVan_CommonUtilities.AdsStatus);
    }
}
