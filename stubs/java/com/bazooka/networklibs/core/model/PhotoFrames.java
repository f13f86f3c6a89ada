// Stand-in for the maker's network library (networklibs): one frame category (frames 1..totalImage) and the chosen frame.
package com.bazooka.networklibs.core.model;

import java.io.Serializable;
import java.util.List;

public class PhotoFrames implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String folder;
    private String cover;
    private String icon;
    private int totalImage;
    private List<Define> defines;
    private int photoFramePosition;

    public String getName() {
        return name;
    }

    public String getFolder() {
        return folder;
    }

    public String getCover() {
        return cover;
    }

    public String getIcon() {
        return icon;
    }

    public int getTotalImage() {
        return totalImage;
    }

    public List<Define> getDefines() {
        return defines;
    }

    public int getPhotoFramePosition() {
        return photoFramePosition;
    }

    public void setPhotoFramePosition(int photoFramePosition) {
        this.photoFramePosition = photoFramePosition;
    }
}
