/*
 * Plain holder for one position fix; Serializable, with only String fields, so it can travel in an
 * Intent or Bundle.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

import java.io.Serializable;

/**
 * One recorded position; create_time is Unix seconds.
 */
public class LocationBean implements Serializable {
    /**
     * Text; parse with Double.parseDouble before computing with it.
     */
    String latitude;
    String longitude;
    /**
     * Multiply by 1000 before building a java.util.Date, which counts milliseconds.
     */
    String create_time;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
