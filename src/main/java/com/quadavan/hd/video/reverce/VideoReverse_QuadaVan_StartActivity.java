/*
 * Builds the start screen: a banner pager that a background timer advances, a grid of listed apps,
 * and buttons that either open another screen or share, rate and exit. The start and creation
 * buttons store their target intent in nextActivity and then call ShowInterstitialAds, which opens
 * that intent at once or after a loaded interstitial closes. LoadInterstitialAds and
 * ShowInterstitialAds share one interstitial through the static
 * VideoReverse_QuadaVan_Gads.interstitialAd, so a loaded ad carries over between screens until it
 * is shown. The slider Timer runs off the main thread, and onDestroy cancels it.
 */
package com.quadavan.hd.video.reverce;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quadavan.hd.video.reverce.Adapter.VideoReverse_QuadaVan_ImageAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import viewhelper.VideoReverse_QuadaVan_AppList;
import viewhelper.VideoReverse_QuadaVan_CommonUtilities;
import viewhelper.VideoReverse_QuadaVan_Gads;

public class VideoReverse_QuadaVan_StartActivity extends AppCompatActivity {
    /**
     * Slide order follows this array, and its length sets where SliderTimer wraps back to the
     * first banner.
     */
    final int[] mResources = {R.drawable.videoreverse_quadavan_start_banner1, R.drawable.videoreverse_quadavan_start_banner2, R.drawable.videoreverse_quadavan_start_banner3};
    Intent nextActivity;
    InterstitialAd interstitialAd;
    AdRequest adRequest = null;
    private ImageView start, creation, shareapp, rateus;
    private ViewPager viewpage;
    private GridView grid_view;
    private ImageView img_privacy;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoreverse_quadavan_activity_start);

        start = findViewById(R.id.start);
        creation = findViewById(R.id.creation);
        shareapp = findViewById(R.id.shareapp);
        rateus = findViewById(R.id.rateus);
        viewpage = findViewById(R.id.viewPage);

        // Gives interstitialAd an instance even when ads are off or the device is offline; that
        // instance is never loaded, so ShowInterstitialAds sees isLoaded() false and opens the
        // next screen directly.
        try {
            interstitialAd = new InterstitialAd(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // adRequest stays null unless ads are enabled and the device is online, and
        // LoadInterstitialAds does nothing while it is null.
        if (VideoReverse_QuadaVan_CommonUtilities.AdsStatus) {
            if (VideoReverse_QuadaVan_CommonUtilities.isOnline(this)) {
                try {
                    adRequest = new AdRequest.Builder().build();
                } catch (Exception ex) {
                }
                LoadInterstitialAds();
            }
        }
        // mkdirs does nothing if the folder already exists, so running this on every launch is
        // harmless.
        new File(Environment.getExternalStorageDirectory().toString() + "/VideoReverse/").mkdirs();
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nextActivity must be set before ShowInterstitialAds, because StartNextActivity
                // reads it, possibly later when the ad closes.
                nextActivity = new Intent(VideoReverse_QuadaVan_StartActivity.this, VideoReverse_QuadaVan_ReverseVideo_Activity.class);
                ShowInterstitialAds();

            }
        });
        creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity = new Intent(VideoReverse_QuadaVan_StartActivity.this, VideoReverse_QuadaVan_CreationActivity.class);
                ShowInterstitialAds();
            }
        });
        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(VideoReverse_QuadaVan_StartActivity.this);
            }
        });
        // Opens the same exit dialog as the back key, because that dialog holds the rate option.
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        VideoReverse_QuadaVan_ImageAdapter pagerAdapter = new VideoReverse_QuadaVan_ImageAdapter(VideoReverse_QuadaVan_StartActivity.this, mResources);
        viewpage.setAdapter(pagerAdapter);
        timer = new Timer();
        // The first slide change comes 2000 ms after launch, then one every 4000 ms; each tick
        // runs on the Timer's own thread.
        timer.scheduleAtFixedRate(new SliderTimer(), 2000, 4000);
        grid_view = findViewById(R.id.grid_view);
        CustomGrid customGrid = new CustomGrid(this);
        grid_view.setAdapter(customGrid);

        img_privacy = findViewById(R.id.img_privacy);
        img_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
                startActivity(intent);

            }
        });
    }

    /**
     * Sends plain text through a chooser: the app name as subject and a store link as body.
     */
    private static void shareApp(Context context) {
        String sAppName = context.getString(R.string.app_name);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, sAppName);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.example.videoreverse");
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_with)));
    }

    /**
     * Replaces the default back behaviour, so the activity closes only when yes is tapped;
     * setCancelable(false) keeps the dialog from being dismissed by back or an outside tap.
     */
    @Override
    public void onBackPressed() {
        final Dialog builder = new Dialog(this);
        View dialogView = getLayoutInflater().inflate(R.layout.videoreverse_quadavan_exit_dialog, null, false);
        builder.setContentView(dialogView);
        builder.setCancelable(false);
        ImageView no = dialogView.findViewById(R.id.no);
        ImageView yes = dialogView.findViewById(R.id.yes);
        ImageView rate = dialogView.findViewById(R.id.rate);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                finish();
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Stops the slider, so the closed screen is no longer paged or held.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Reuses the interstitial already held in the shared Gads slot and creates and loads a new one
     * only when that slot is empty. The new instance goes back into the slot, so later calls on
     * this or other screens reuse it while it loads. The ad unit is the test one when isTestAdsApp
     * is set.
     */
    public void LoadInterstitialAds() {
        try {
            if (adRequest != null) {
                interstitialAd = VideoReverse_QuadaVan_Gads.interstitialAd;
                if (interstitialAd == null) {
                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(VideoReverse_QuadaVan_Gads.isTestAdsApp ? VideoReverse_QuadaVan_Gads.AD_UNIT_ID_full_TEST : VideoReverse_QuadaVan_Gads.AD_UNIT_ID_full);
                    interstitialAd.loadAd(adRequest);
                    VideoReverse_QuadaVan_Gads.interstitialAd = interstitialAd;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * If the shared ad has loaded, it is shown and navigation waits for onAdClosed; otherwise the
     * next screen opens at once. Either way nextActivity must already hold the target intent.
     */
    public void ShowInterstitialAds() {
        try {
            if (interstitialAd.isLoaded() && interstitialAd != null) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        StartNextActivity();
                    }
                });
                // Empties the shared slot, so the next LoadInterstitialAds call builds and loads a
                // fresh ad instead of reusing the one just shown.
                VideoReverse_QuadaVan_Gads.interstitialAd = null; // again set null for Reuse
            } else {
                StartNextActivity();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void StartNextActivity() {
        startActivity(nextActivity);
    }

    // Moves the banner pager to the next page, wrapping back to the first one
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            // ViewPager may only be changed on the UI thread, so the page step is posted there
            // from the Timer thread.
            VideoReverse_QuadaVan_StartActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // With three banners the pages go 0, 1, 2 and then back to 0, because item 2
                    // equals mResources.length - 1.
                    if (viewpage.getCurrentItem() < mResources.length - 1) {
                        viewpage.setCurrentItem((viewpage.getCurrentItem() + 1));
                    } else
                        viewpage.setCurrentItem(0);
                }
            });
        }
    }

    /**
     * Fills the grid from the shared arrSpecialAppList; getItem and getItemId return placeholders,
     * because getView reads the list by position itself.
     */
    public class CustomGrid extends BaseAdapter {
        private Context mContext;

        public CustomGrid(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return VideoReverse_QuadaVan_CommonUtilities.arrSpecialAppList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            VideoReverse_QuadaVan_AppList objAppList = VideoReverse_QuadaVan_CommonUtilities.arrSpecialAppList.get(i);
            View grid = inflater.inflate(R.layout.videoreverse_quadavan_helper_adaper_gridview, null);
            TextView textView = grid.findViewById(R.id.txt_title);
            ImageView imageView = grid.findViewById(R.id.iv);
            // The tag carries the package name to the click handler, which builds a store link
            // from view.getTag().
            grid.setTag(objAppList.getPackageName());
            grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + view.getTag()));
                        startActivity(i);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                }
            });
            textView.setText(objAppList.getTitle());
            // Picasso loads the icon asynchronously into imageView, so the cell can be returned
            // before the image appears.
            Picasso.with(mContext).load(objAppList.getImgPath()).into(imageView);
            return grid;

        }
    }
}
