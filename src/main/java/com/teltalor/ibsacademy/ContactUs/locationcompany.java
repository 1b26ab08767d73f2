package com.teltalor.ibsacademy.ContactUs;

/**
 * The academy's location, its coordinates kept as the texts that go into a maps link.
 */
public class locationcompany {
    private String latitude;
    private String langtitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLangtitude() {
        return langtitude;
    }

    public void setLangtitude(String langtitude) {
        this.langtitude = langtitude;
    }
}
