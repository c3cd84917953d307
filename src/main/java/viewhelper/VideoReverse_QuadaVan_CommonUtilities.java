/*
 * Keeps the app's startup settings and ad state in public static fields and fills them from an
 * admin panel. registerToServer posts the account, application and device codes, parses the JSON
 * reply into app lists and settings, and saves the settings in the MyPREFERENCES preferences. Then
 * either openCloseAddNote shows the upgrade dialog, or LoadDefault reads the saved settings back,
 * starts the start activity and finishes the caller; network and parse errors also go to
 * LoadDefault. GetBannerAds and GetInterstitialAds read AdsStatus and the placement IDs, so they
 * use server values only once registration or LoadDefault has run.
 */
package viewhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.quadavan.hd.video.reverce.R;
import com.quadavan.hd.video.reverce.VideoReverse_QuadaVan_StartActivity;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoReverse_QuadaVan_CommonUtilities
{

    /**
     * The admin panel's address; the system property adminpanel.url points the app at another one.
     */
    static final String URL = System.getProperty("adminpanel.url", "https://www.admin-panel.example/play/admin/");

    //------ API  -----------------
    public static final String URL_REGISTER_USER = URL + "json-register-user.php";
    /**
     * Each endpoint is the base URL plus a script name, fixed when the class loads, so setting the
     * system property later does not change them.
     */
    public static final String URL_SPECIAL_APP = URL + "json-special-app-list.php";
    public static final String URL_SHARE_APP = URL + "json-share-app-list.php";

    //------ Preference keys --------------
    public static final String PREF_SHARING_TEXT = "sharingText";
    /**
     * Several of these keys are also read as field names from the server reply (sharingText,
     * changeAdsStatus, adsStatus, accountLink), so renaming one changes both what is parsed and
     * what is stored.
     */
    public static final String PREF_CHANGE_ADS_STATUS = "changeAdsStatus";
    public static final String PREF_CHANGE_ADS_BANNER_STATUS = "bannerAds";
    public static final String PREF_CHANGE_ADS_FULL_STATUS = "fullAds";
    public static final String PREF_CHANGE_ADS_NATIVE_STATUS = "nativeAds";
    public static final String PREF_CHANGE_ADS_ACCOUNTID = "accountIdAds";
    public static final String PREF_ADS_STATUS = "adsStatus";
    public static final String PREF_APP_STATUS = "appStatus";
    public static final String PREF_NEW_APP_LINK = "newAppLink";
    public static final String PREF_ACCOUNT_LINK = "accountLink";
    public static final String PREF_ACCOUNT_PRIVACY_URL = "accountPrivacyUrl";


    /**
     * Sent as accountCode and applicationCode in the registration request.
     */
    public static final String ACCOUNTID = "8";
    public static final String ApplicationID = "594";

    public static final String MyPREFERENCES = "MyPREFERENCES";
    private static LinearLayout adChoicesContainer;
    private static AdOptionsView adOptionsView;
    public static LinearLayout adView;
    public static AdView adViewBanner;
    public static RelativeLayout adViewBannerContainer;
    static AlertDialog loading;
    public static InterstitialAd interstitialAd;
    public static NativeAd nativeAd;
    private static NativeAdLayout nativeAdLayout;
    public static MediaView nativeAdMedia;

    /**
     * Static and shared across screens; registerToServer clears and refills the first two on each
     * reply it can parse.
     */
    public static List<VideoReverse_QuadaVan_AppList> arrAppList = new ArrayList<>();
    public static List<VideoReverse_QuadaVan_AppList> arrSpecialAppList = new ArrayList<>();
    public static List<VideoReverse_QuadaVan_AppList> arrShareAppList = new ArrayList<>();

    public static String SharingText = "";
    /**
     * Both start true, so ads load and the start screen opens until the server or the saved
     * preferences say otherwise.
     */
    public static boolean AdsStatus = true, AppStatus = true;
    public static String NewAppLink = "", AccountLink = "", AccountPrivacyUrl = "", AccountIdAds = "";
    /**
     * Placement IDs used by the ad loaders; they are replaced only when the reply or the saved
     * preferences carry changeAdsStatus true.
     */
    public static String BannerAds = "YOUR_BANNER_PLACEMENT_ID",
            FullAds = "YOUR_INTERSTITIAL_PLACEMENT_ID",
            NativeAds = "";

    static String email = "", track_country = "";
    static String DeviceId = "", Model = "";


    public static boolean isTestAdsApp = true;

    /**
     * When isTestAdsApp is set, registers a test device with the Facebook ads SDK before each ad
     * load, so that device receives test ads.
     */
    public static void setINIT() {
        if (isTestAdsApp) {
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        }
    }

    /**
     * context must be an Activity holding a view with the id adView, since it is cast; any
     * exception, including a failed cast, is caught and printed. The old banner is destroyed
     * before the online check, so when offline the old banner is gone and no new one is made.
     */
    public static void GetBannerAds(final Context context) {
        if (AdsStatus) {
            try {
                setINIT();

                if (adViewBanner != null) {
                    adViewBanner.destroy();
                    adViewBanner = null;
                }
                adViewBannerContainer = ((Activity) context).findViewById(R.id.adView);
                if (isOnline(context) )
                {
                    // The is_tablet resource picks the banner height: 90 on tablets, 50 otherwise.
                    boolean tabletSize = context.getResources().getBoolean(R.bool.is_tablet);
                    adViewBanner = new AdView(context, BannerAds, tabletSize ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                    adViewBannerContainer.addView(adViewBanner);
                    adViewBanner.loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The ad shows itself as soon as it loads, from onAdLoaded, so calling this is enough to
     * display one. The previous ad is destroyed only inside the online branch, so an offline call
     * leaves it in place.
     */
    public static void GetInterstitialAds(final Context context) {

        if (AdsStatus) {
            try {
                setINIT();
                if (isOnline(context) )
                {
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    interstitialAd = new InterstitialAd(context, FullAds);
                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // The loading dialog is dismissed in a try that swallows any
                            // exception, including when the dialog was never set.
                            try {
                                loading.dismiss();
                            } catch (Exception e2) {
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Compared by reference so a callback from an ad replaced by a later
                            // call does not show it.
                            if (ad == interstitialAd) {
                                interstitialAd.show();
                                try {
                                    loading.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                        }


                    };
                    interstitialAd.setAdListener(interstitialAdListener);
                    Log.d("Facebook", "run full");
                    // Asks the SDK to cache video assets before it reports the ad as loaded.
                    interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No active network gives false; a network still connecting counts as online.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Looks only at the interface named wlan0 and formats its hardware address, storing it in
     * DeviceId as a side effect. If wlan0 has no hardware address it returns the fixed string
     * "123" without changing DeviceId; if there is no wlan0 or an exception occurs, it returns
     * whatever DeviceId already held.
     */
    public static String getMacAddress(Context context) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all)
            {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes != null) {
                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {
                        // Masking stops negative bytes from expanding: (byte)0xFF would give
                        // "ffffffff", but 255 gives "ff". Each byte gets two digits and a
                        // separator, so 02 1A FF gives "02:1a:ff:", and the next step trims the
                        // last separator to "02:1a:ff".
                        mac.append(String.format("%02x", b & 0xFF)).append(':');
                    }
                    // Guards an empty address, which would leave no separator to trim.
                    if (mac.length() > 0) {
                        mac.deleteCharAt(mac.length() - 1);
                    }
                    DeviceId = mac.toString();

                } else {
                    return "123";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return DeviceId;
    }

    /**
     * context must be an Activity, because the follow-up paths cast it. Each successful parse
     * replaces the entries of arrAppList and arrSpecialAppList.
     */
    public static void registerToServer(final Context context, final String deviceName) {
        // Set before queuing the request because getParams reads DeviceId when Volley builds the
        // request body.
        DeviceId = getMacAddress(context);
        Log.i("URL_REGISTER_USER", URL_REGISTER_USER);
        StringRequest strReq = new StringRequest(Request.Method.POST, URL_REGISTER_USER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("URL_REGISTER_USER0", response.toString());
                        // Log the response in chunks to stay under the logcat line limit
                        int maxLogSize = 2048;
                        // Example: a 5000-character reply is logged as 0 to 2048, 2048 to 4096 and
                        // 4096 to 5000.
                        for (int start = 0; start < response.length(); start += maxLogSize) {
                            int end = Math.min(response.length(), start + maxLogSize);
                            Log.d("URL_REGISTER_USER", response.substring(start, end));
                        }

                        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // Getting JSON Array node
                            boolean success = jsonObj.getBoolean("success");
                            // success, applist and specialapplist are required even when success
                            // is false; a missing key throws JSONException, which goes to the
                            // catch. Each list is cleared just before its loop, so a failure
                            // part-way leaves that list partly filled.
                            JSONArray applist = jsonObj.getJSONArray("applist");
                            arrAppList.clear();
                            for (int i = 0; i < applist.length(); i++) {
                                JSONObject c = applist.getJSONObject(i);
                                arrAppList.add(convertAppList(c));
                            }

                            JSONArray special = jsonObj.getJSONArray("specialapplist");
                            arrSpecialAppList.clear();
                            for (int i = 0; i < special.length(); i++) {
                                JSONObject c = special.getJSONObject(i);
                                arrSpecialAppList.add(convertAppList(c));
                            }
                            // When success is false nothing more is stored, and neither the dialog
                            // nor LoadDefault runs.
                            if (success) {

                                // These keys are required when success is true; any one missing
                                // jumps to the catch before anything in this block is stored.
                                String sharingText = jsonObj.getString(PREF_SHARING_TEXT);
                                boolean changeAdsStatus = jsonObj.getBoolean(PREF_CHANGE_ADS_STATUS);
                                boolean adsStatus = jsonObj.getBoolean(PREF_ADS_STATUS);

                                String privacyurl = jsonObj.getString("privacyurl");
                                boolean status = jsonObj.getBoolean("status");
                                String newAppLink = jsonObj.getString("newApplink");

                                //--------- Store Value ----------
                                editor.putString(PREF_ACCOUNT_PRIVACY_URL, privacyurl);
                                editor.putBoolean(PREF_ADS_STATUS, adsStatus);
                                editor.putBoolean(PREF_APP_STATUS, status);
                                editor.putString(PREF_NEW_APP_LINK, newAppLink);
                                editor.putBoolean(PREF_CHANGE_ADS_STATUS, changeAdsStatus);

                                //----------------- Set Sharing Text --------------------------------------------------------------------------------------------------------
                                if (!sharingText.isEmpty()) {
                                    editor.putString(PREF_SHARING_TEXT, sharingText);
                                    SharingText = sharingText;
                                }
                                //----------- Change Ads Status -------------------------------------------------------------------------------------------------------------
                                if (changeAdsStatus) {
                                    // The ad keys have their own try, so a missing one is logged
                                    // and the reply still counts as good. The fields are assigned
                                    // in order, so if adsNative is missing, BannerAds and FullAds
                                    // already hold the new values in memory while none of the four
                                    // is put into the preferences.
                                    try {
                                        BannerAds = jsonObj.getString("adsBanner");
                                        FullAds = jsonObj.getString("adsFull");
                                        NativeAds = jsonObj.getString("adsNative");
                                        AccountIdAds = jsonObj.getString("adsAccountId");

                                        editor.putString(PREF_CHANGE_ADS_BANNER_STATUS, BannerAds);
                                        editor.putString(PREF_CHANGE_ADS_FULL_STATUS, FullAds);
                                        editor.putString(PREF_CHANGE_ADS_NATIVE_STATUS, NativeAds);
                                        editor.putString(PREF_CHANGE_ADS_ACCOUNTID, AccountIdAds);
                                    } catch (Exception e) {
                                        Log.i("ads key ", "NOT FOUND-" + e.getStackTrace());
                                    }
                                }
                                //----------- Account Link -----------------------------------------------------------------------------------
                                AccountLink = jsonObj.getString(PREF_ACCOUNT_LINK);
                                editor.putString(PREF_ACCOUNT_LINK, AccountLink);
                                // AdsStatus is updated in memory here, while AppStatus changes
                                // only when the server marks the app closed.
                                AdsStatus = adsStatus;

                                // Saved before LoadDefault reads them back.
                                editor.commit();
                                //----- openClose add Note-------------------------------------------------------------------------------------------------------------
                                if (!status) {
                                    AppStatus = status;
                                    NewAppLink = newAppLink;
                                    openCloseAddNote(context, SharingText, NewAppLink);
                                } else {
                                    // LoadDefault reads back the values just committed and opens
                                    // the start screen.
                                    LoadDefault(context);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Database Problem!", Toast.LENGTH_LONG).show();
                            // As on a network error, the saved preferences let the app start.
                            LoadDefault(context);

                        } finally {
                            // Runs after the catch, so when parsing fails part-way, LoadDefault
                            // has already read the older saved values and the puts staged before
                            // the failure are saved only for the next launch.
                            editor.commit();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "Register Error: " + error.getMessage());
                // A failed request still lets the app start, from saved settings or the defaults.
                LoadDefault(context);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // fcmRegId is always sent empty; DeviceId is whatever getMacAddress last set.
                Map<String, String> params = new HashMap<String, String>();
                params.put("fcmRegId", "");
                params.put("accountCode", ACCOUNTID);
                params.put("applicationCode", ApplicationID);
                params.put("deviceId", DeviceId);

                return params;
            }

        };

        // Creates a new request queue on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(strReq);
    }

    /**
     * context is cast to Activity, so any other Context throws. With nothing saved, AdsStatus and
     * AppStatus read true, so a first launch without network goes straight to the start screen.
     */
    static void LoadDefault(Context context) {
        Activity activity = (Activity) context;
        SharedPreferences sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharingText = sharedpreferences.getString(PREF_SHARING_TEXT, "");
        AdsStatus = sharedpreferences.getBoolean(PREF_ADS_STATUS, true);
        AppStatus = sharedpreferences.getBoolean(PREF_APP_STATUS, true);
        NewAppLink = sharedpreferences.getString(PREF_NEW_APP_LINK, "");
        AccountPrivacyUrl = sharedpreferences.getString(PREF_ACCOUNT_PRIVACY_URL, "");

        //----------- Change Ads Status -------------------------------------------------------------------------------------------------------------
        if (sharedpreferences.getBoolean(PREF_CHANGE_ADS_STATUS, false)) {
            BannerAds = sharedpreferences.getString(PREF_CHANGE_ADS_BANNER_STATUS, "");
            FullAds = sharedpreferences.getString(PREF_CHANGE_ADS_FULL_STATUS, "");
            NativeAds = sharedpreferences.getString(PREF_CHANGE_ADS_NATIVE_STATUS, "");
            AccountIdAds = sharedpreferences.getString(PREF_CHANGE_ADS_ACCOUNTID, "");
        }

        if (!AppStatus) {
            openCloseAddNote(activity, SharingText, NewAppLink);
        } else {
            // Finishing the caller removes it from the back stack, so Back from the start screen
            // does not return here.
            activity.startActivity(new Intent(activity, VideoReverse_QuadaVan_StartActivity.class));
            activity.finish();
        }

    }

    /**
     * All five keys are required; a missing one throws JSONException up to the catch in
     * registerToServer.
     */
    private static final VideoReverse_QuadaVan_AppList convertAppList(JSONObject o) throws JSONException {
        int Code = o.getInt("code");
        // Decodes HTML in the title to plain text, for example "A &amp; B" becomes "A & B".
        String Title = Html.fromHtml(o.getString("title")).toString();
        String PackageName = o.getString("packagename");
        String ImgPath = o.getString("imgpath");
        String ButtonColor = o.getString("buttoncolor");
        return new VideoReverse_QuadaVan_AppList(Code, Title, PackageName, ImgPath, ButtonColor);
    }

    /**
     * context must be an Activity, since it is cast. Touches outside do not close the dialog, but
     * setCancelable is not changed, so Back still can. The upgrade button tries a market link
     * first, then the Play Store web page, then shows a toast; the dialog stays open afterwards.
     */
    public static void openCloseAddNote(final Context context, String text, final String newAppLink) {
        Dialog mDialog = new Dialog((Activity) context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.videoreverse_quadavan_helper_popup, null, false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        // A transparent window background lets the popup layout's own shape show.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_info = view.findViewById(R.id.txt_info);

        txt_info.setText(text);
        view.findViewById(R.id.btn_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Try Google play
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + newAppLink));
                if (!MyStartActivity(context, intent)) {
                    // Market (Google play) app seems not installed, let's try to open a webbrowser
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + newAppLink));
                    if (!MyStartActivity(context, intent)) {
                        // Well if this also fails, we have run out of options, inform the user.
                        Toast.makeText(context, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        mDialog.show();
    }

    /**
     * Returns false only when no activity can handle the intent; any other exception from
     * startActivity propagates to the caller.
     */
    private static boolean MyStartActivity(Context context, Intent aIntent) {
        try {
            context.startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

}
