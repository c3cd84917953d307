/*
 * Shows the videos saved in the VideoReverse folder on external storage as a one-column list, or
 * an empty-state layout when there are none. onCreate wires the back and create-new buttons, may
 * load a banner ad, makes sure the folder exists, filters its entries by video extension, and
 * passes the names plus the folder path to the reverse adapter. The adRequest field is built in
 * onCreate and read by LoadNShowBanner, so the banner must be loaded only after the request is
 * built.
 */
package com.quadavan.hd.video.reverce;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quadavan.hd.video.reverce.Adapter.VideoReverse_QuadaVan_ReverseAdapter;

import java.io.File;
import java.util.ArrayList;

import viewhelper.VideoReverse_QuadaVan_CommonUtilities;
import viewhelper.VideoReverse_QuadaVan_Gads;

public class VideoReverse_QuadaVan_CreationActivity extends AppCompatActivity
{

    private RecyclerView Video_creation;
    private ImageView back;
    private TextView txtcreatenew1;
    private LinearLayout noimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoreverse_quadavan_activity_creation_actvity);

        Video_creation= findViewById(R.id.recycler1);

        back= findViewById(R.id.back_video);
        noimage= findViewById(R.id.noimage);


        // Closes this screen; the system back key does the same through onBackPressed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        txtcreatenew1 = findViewById(R.id.txtcreatenew1);
        txtcreatenew1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the start screen and closes this list; finish() only marks the activity to
                // end, so the startActivity call after it still runs.
                Intent homeIntent = new Intent(VideoReverse_QuadaVan_CreationActivity.this, VideoReverse_QuadaVan_StartActivity.class);
                finish();
                startActivity(homeIntent);

            }
        });



        // The banner is requested only when ads are switched on in the shared utilities and the
        // device is online; otherwise the ad container is left as the layout defines it.
        if (VideoReverse_QuadaVan_CommonUtilities.AdsStatus) {
            if (VideoReverse_QuadaVan_CommonUtilities.isOnline(this)) {
                try {
                    adRequest = new AdRequest.Builder().build();
                } catch (Exception ignored) {
                }

                LoadNShowBanner();

            }
        }
        // mkdir creates only the last folder level and returns false with no effect when it
        // already exists, so later visits leave the folder untouched.
        final File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoReverse/");
             folder.mkdir();
         Log.e("folder","------------- ? "+folder);

        String[] files = folder.list();

        final ArrayList<String> videoFiles = new ArrayList<>();
        // list() returns null when the folder cannot be read
        if (files != null) {
            for (String file : files) {
                // The match is a case-sensitive suffix check: "clip.mp4" is kept, while "clip.MP4"
                // and "cover.jpg" are skipped.
                if (VideoReverse_QuadaVan_HelperMethods.isVideo(file))
                    videoFiles.add(file);

            }
        }
        Log.e("folder","------------- ? "+folder.canRead());

        // An empty or unreadable folder both end up here, showing the no-video layout instead of
        // the list.
        if (videoFiles.size() == 0)
        {
            Video_creation.setVisibility(View.GONE);
            noimage.setVisibility(View.VISIBLE);
        }

        else

            {
                noimage.setVisibility(View.GONE);
                Video_creation.setVisibility(View.VISIBLE);
                // list() yields bare file names, not full paths, so the folder path is passed
                // alongside them.
                VideoReverse_QuadaVan_ReverseAdapter adapter = new VideoReverse_QuadaVan_ReverseAdapter(VideoReverse_QuadaVan_CreationActivity.this, videoFiles,folder.getAbsolutePath());
                // A span count of 1 makes the grid a single column.
                GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
                Video_creation.setLayoutManager(layoutManager);
                Video_creation.setAdapter(adapter);
            }

    }
    /**
     * This initializer runs when the activity is constructed, before onCreate assigns the built
     * request.
     */
    AdRequest adRequest=null;

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Adds a smart-banner AdView to the adView container at runtime, choosing the test or live
     * unit id from the Gads flag; any exception is printed and the screen carries on without an
     * ad.
     */
    public void LoadNShowBanner() {

        try {
            RelativeLayout layout = findViewById(R.id.adView);
            layout.setVisibility(View.VISIBLE);
            AdView adViewBanner = new AdView(this);
            adViewBanner.setAdSize(AdSize.SMART_BANNER);
            adViewBanner.setAdUnitId(VideoReverse_QuadaVan_Gads.isTestAdsApp ? VideoReverse_QuadaVan_Gads.AD_UNIT_ID_banner_TEST : VideoReverse_QuadaVan_Gads.AD_UNIT_ID_banner);
            layout.addView(adViewBanner);
            adViewBanner.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
