// Stand-in for the maker's more-apps library (com.libmoreutil): the left drawer's more-apps list; with no more-apps source it adds nothing.
package com.libmoreutil.menuleft;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.HashMap;

import mylibsutil.util.L;

public class MenuLeftFull {
    private static final String TAG = "MenuLeftFull";
    private int mCurrentVersionCode;
    private String mKeyReload;

    public MenuLeftFull(Activity activity, LinearLayout layout, int itemRecommended, int itemAmazing, int itemYouLike) {
    }

    public void setCurrentVersionCode(int versionCode) {
        mCurrentVersionCode = versionCode;
    }

    public void setFirebaseKeys(String keyReload, String keyCheckUpdate, HashMap<String, Object> defaults) {
        mKeyReload = keyReload;
    }

    /** The content server offers no list of the maker's apps, so the drawer keeps what it holds. */
    public void loadDataFromAPI() {
        L.d(TAG, "no more-apps source (version " + mCurrentVersionCode + ", key " + mKeyReload + ")");
    }
}
