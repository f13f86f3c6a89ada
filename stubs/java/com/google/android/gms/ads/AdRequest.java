// Stand-in for the ad SDK of com.google.android.gms.ads: an ad request (nothing is ever requested here).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
