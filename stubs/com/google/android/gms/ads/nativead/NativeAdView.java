// Stand-in for Google Mobile Ads' NativeAdView (not rebuilt here): the root of a native ad layout,
// holding the views its assets are shown in and the ad they belong to.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View iconView;
    private View callToActionView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(final Context context) {
        super(context);
    }

    public NativeAdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(final View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(final View view) {
        bodyView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(final View view) {
        iconView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(final View view) {
        callToActionView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(final MediaView view) {
        mediaView = view;
    }

    /**
     * Only stored; the SDK view also registers the asset views for clicks and impressions.
     */
    public void setNativeAd(final NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
