package viewhelper;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Ad unit ids for the home screen's interstitial and the creations screen's banner, and the one
 * interstitial that the home screen shares between its visits.
 */
public class VideoReverse_QuadaVan_Gads
{
    public static InterstitialAd interstitialAd;

    /**
     * While true, the test unit ids are requested instead of the live ones.
     */
    public static boolean isTestAdsApp = true;

    public static final String AD_UNIT_ID_full = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String AD_UNIT_ID_full_TEST = "YOUR_TEST_INTERSTITIAL_AD_UNIT_ID";
    public static final String AD_UNIT_ID_banner = "YOUR_BANNER_AD_UNIT_ID";
    public static final String AD_UNIT_ID_banner_TEST = "YOUR_TEST_BANNER_AD_UNIT_ID";
}
