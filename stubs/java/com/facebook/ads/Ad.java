// Stand-in for the ad SDK of com.facebook.ads: an ad that callbacks name.
package com.facebook.ads;

public interface Ad {
}
