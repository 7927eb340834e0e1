/*
 * Holds one image URL; the setter returns this so calls can be chained.
 */
package com.norverio.esolar.ui.viewmodel;

public class ImageViewModel {
    String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public ImageViewModel setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }
}
