package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.model.Advertisement;
import com.bazooka.networklibs.core.network.RestClient;

import dg.facebook.OnFacebookStackLoadListener;
import lib.bazookastudio.admanager.AdManager;
import mylibsutil.util.L;

/**
 * The base of every screen: the content-server service, the ad set-up and dialog showing.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    /** Starts the ad stack; the listener (may be null) hears whether it is ready. */
    public void initAds(OnFacebookStackLoadListener listener) {
        AdManager.getInstance().initAds(this, listener);
    }

    /** Hands the navigate ad (null when there is none) to AdManager. */
    public void initAd(Advertisement advertisement) {
        AdManager.getInstance().setAdvertisement(advertisement);
    }

    /** Shows the dialog on the support fragment manager, unless the screen is closing or saved. */
    public void showDialog(DialogFragment dialog) {
        FragmentManager manager = getSupportFragmentManager();
        if (dialog == null || isFinishing() || manager.isStateSaved()) {
            L.e(TAG, "showDialog skipped");
            return;
        }
        dialog.show(manager, dialog.getClass().getSimpleName());
    }
}
