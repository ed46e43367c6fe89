// Stand-in for Google Mobile Ads' InitializationStatus (not rebuilt here): handed to the
// initialisation callback; nothing reads it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
