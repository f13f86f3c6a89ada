/*
 * Shared fragment base that gives subclasses the REST service from the RestClient singleton and
 * the default language code, and clears the root view through ViewUtils before the normal view
 * teardown.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.fragment;

import androidx.fragment.app.Fragment;

import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.network.RestClient;

import java.util.Locale;

import mylibsutil.util.ViewUtils;

public class BaseFragment extends Fragment {
    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    /**
     * Returns only the language part of the default locale, for example "en" rather than "en_US".
     */
    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void onDestroyView() {
        ViewUtils.clearRootView(getView());
        super.onDestroyView();
    }
}
