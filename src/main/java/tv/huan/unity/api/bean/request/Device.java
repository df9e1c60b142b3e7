package tv.huan.unity.api.bean.request;

import java.io.Serializable;

/**
 * The device part of a v3 request; the device number keys what the server keeps for this box.
 */
public class Device implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * "" until sign-in has stored a device number.
     */
    private String dnum;

    public void setDnum(String dnum) {
        this.dnum = dnum;
    }
}
