// Stand-in for the activity hook of the Facebook ads SDK that MainActivity calls on resume: that ad
// service is not rebuilt here, so the hook has nothing to do.
package com.android.facebook;

import android.app.Activity;

public final class ads {
    private ads() {
    }

    public static void get(Activity activity) {
    }
}
