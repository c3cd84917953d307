// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdLayout extends View {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
