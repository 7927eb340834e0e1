/*
 * Holds three strings for a plant image upload: base64 data, a plant uid and an image value. The
 * setters store whatever they get, with no checks, and the getters return it.
 */
package com.norverio.esolar.event;

public class UploadPlantImageEvent {

    private String base64;
    private String plantUid;
    private String image;

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getPlantUid() {
        return plantUid;
    }

    public void setPlantUid(String plantUid) {
        this.plantUid = plantUid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
