// Stand-in for the maker's Firebase helper (firebasetrackerlib): the remote-config cache time in seconds.
package com.bazooka.firebasetrackerlib;

public class RemoteConfigUtils {
    public static final long DEFAULT_CACHING_EXPIRED = 0L;
}
