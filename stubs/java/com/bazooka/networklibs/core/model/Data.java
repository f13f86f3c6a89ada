// Stand-in for the maker's network library (networklibs): the frame-category list answer.
package com.bazooka.networklibs.core.model;

import java.util.List;

public class Data {
    private List<PhotoFrames> listPhotoFrames;

    public List<PhotoFrames> getListPhotoFrames() {
        return listPhotoFrames;
    }
}
