package dg.facebook;

/**
 * Told whether the ad stack is ready after AdManager.initAds.
 */
public interface OnFacebookStackLoadListener {
    void onLoaded();

    void onFailed();
}
