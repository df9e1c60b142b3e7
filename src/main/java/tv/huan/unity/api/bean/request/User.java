/*
 * Carries the user part of a v3 request: a user id, province, city and the device's longitude and
 * latitude. Province can only be set, while the id, city and coordinates can also be read back.
 */
package tv.huan.unity.api.bean.request;

import java.io.Serializable;

/**
 * The user part of a v3 request: who asks and where the device is.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private long userId;
    private String province;
    private String city;
    /**
     * Coordinates are kept as strings, so no number check or range limit applies; whatever text
     * the caller passes is stored.
     */
    private String longitude;
    private String latitude;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * No getter reads province back.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
