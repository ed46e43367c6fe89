// Stand-in for AppLovin MAX's MaxAdRevenueListener (not rebuilt here): paid-impression events.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
