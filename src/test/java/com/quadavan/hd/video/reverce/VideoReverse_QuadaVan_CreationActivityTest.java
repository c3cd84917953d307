/*
 * Robolectric tests of the creations screen against a real VideoReverse folder on the emulated
 * external storage. setUp seeds one video and one text file. Each test opens the screen and forces
 * a layout so list rows exist, then checks the listed files, the empty placeholder, deleting
 * through the confirm dialog, and the intent the play button starts.
 */
package com.quadavan.hd.video.reverce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadavan.hd.video.reverce.Adapter.VideoReverse_QuadaVan_ReverseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoReverse_QuadaVan_CreationActivityTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "VideoReverse");
    private VideoReverse_QuadaVan_CreationActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        folder.mkdirs();
        // createNewFile returns false if the file already exists, so setUp fails rather than
        // quietly reusing a leftover file.
        assertTrue(new File(folder, "one.mp4").createNewFile());
        // The .txt file checks that files without a video suffix stay out of the list.
        assertTrue(new File(folder, "notes.txt").createNewFile());
    }

    private void open() {
        activity = Robolectric.buildActivity(VideoReverse_QuadaVan_CreationActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler1);
        // Without an explicit measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition in row would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private View row(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsOnlyTheVideoFiles() {
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.noimage).getVisibility());
        // Two files are in the folder but only one row is shown: one.mp4 counts and notes.txt does
        // not.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyFolderShowsThePlaceholder() {
        new File(folder, "one.mp4").delete();
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noimage).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void confirmedDeleteRemovesFileAndRow() throws Exception {
        assertTrue(new File(folder, "two.mkv").createNewFile());
        open();
        // The deleted name is read from the adapter rather than assumed, as the two videos may be
        // listed in either order.
        String first = ((VideoReverse_QuadaVan_ReverseAdapter) list.getAdapter()).videoFiles.get(0);
        row(0, R.id.delete_video_creation).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the dialog's click handler runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(folder, first).exists());
        // Two videos minus the deleted one leaves 1 row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void playOpensThePreviewWithThePath() {
        open();
        row(0, R.id.play).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoReverse_QuadaVan_CreationPreview_Activity.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(folder, "one.mp4").getAbsolutePath(), preview.getStringExtra("path"));
    }
}
