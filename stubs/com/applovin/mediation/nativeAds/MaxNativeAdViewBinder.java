// Stand-in for AppLovin MAX's MaxNativeAdViewBinder (not rebuilt here): the app layout and the ids
// of its asset views that a native ad is rendered into.
package com.applovin.mediation.nativeAds;

public class MaxNativeAdViewBinder {
    public final int layoutResourceId;
    public final int iconImageViewId;
    public final int titleTextViewId;
    public final int bodyTextViewId;
    public final int mediaContentViewGroupId;
    public final int optionsContentViewGroupId;
    public final int callToActionButtonId;

    private MaxNativeAdViewBinder(final Builder builder) {
        layoutResourceId = builder.layoutResourceId;
        iconImageViewId = builder.iconImageViewId;
        titleTextViewId = builder.titleTextViewId;
        bodyTextViewId = builder.bodyTextViewId;
        mediaContentViewGroupId = builder.mediaContentViewGroupId;
        optionsContentViewGroupId = builder.optionsContentViewGroupId;
        callToActionButtonId = builder.callToActionButtonId;
    }

    public static class Builder {
        private final int layoutResourceId;
        private int iconImageViewId;
        private int titleTextViewId;
        private int bodyTextViewId;
        private int mediaContentViewGroupId;
        private int optionsContentViewGroupId;
        private int callToActionButtonId;

        public Builder(final int layoutResourceId) {
            this.layoutResourceId = layoutResourceId;
        }

        public Builder setIconImageViewId(final int id) {
            iconImageViewId = id;
            return this;
        }

        public Builder setTitleTextViewId(final int id) {
            titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(final int id) {
            bodyTextViewId = id;
            return this;
        }

        public Builder setMediaContentViewGroupId(final int id) {
            mediaContentViewGroupId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(final int id) {
            optionsContentViewGroupId = id;
            return this;
        }

        public Builder setCallToActionButtonId(final int id) {
            callToActionButtonId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }
}
