// Stand-in for the maker's network library (networklibs): the navigate-ad answer ({"advertisement": {...}}) and its country.
package com.bazooka.networklibs.core.model;

public class Advertisement {
    private Advertisement advertisement;
    private String local;

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
