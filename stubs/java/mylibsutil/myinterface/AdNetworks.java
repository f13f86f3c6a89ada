// Stand-in for the maker's utility library (mylibsutil): the ad networks an ad callback names.
package mylibsutil.myinterface;

public enum AdNetworks {
    ADMOB, FACEBOOK
}
