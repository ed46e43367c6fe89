// Stand-in for AppLovin's AppLovinSdkConfiguration (AppLovin MAX, not rebuilt here): the
// configuration handed to the SDK-initialised callback; nothing reads it.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
