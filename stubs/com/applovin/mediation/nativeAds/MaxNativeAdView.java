// Stand-in for AppLovin MAX's MaxNativeAdView (not rebuilt here): the view a native ad is shown
// in; with a binder it holds the binder's layout as its main view.
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    private final View mainView;

    public MaxNativeAdView(final MaxNativeAdViewBinder binder, final Context context) {
        super(context);
        mainView = LayoutInflater.from(context).inflate(binder.layoutResourceId, this, false);
        addView(mainView);
    }

    public MaxNativeAdView(final MaxNativeAd ad, final Activity activity) {
        super(activity);
        mainView = new FrameLayout(activity);
        addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getMainView() {
        return mainView;
    }
}
