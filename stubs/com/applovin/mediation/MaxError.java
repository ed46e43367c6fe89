// Stand-in for AppLovin MAX's MaxError (not rebuilt here): the error of a failed load or show.
package com.applovin.mediation;

public interface MaxError {
}
