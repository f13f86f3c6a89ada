// Stand-in for the maker's utility library (mylibsutil): the callback of an ad load or show.
package mylibsutil.myinterface;

public interface OnAdsListener {
    void OnLoaded(AdNetworks adNetworks);

    void OnCloseAds();

    void OnLoadFail();
}
