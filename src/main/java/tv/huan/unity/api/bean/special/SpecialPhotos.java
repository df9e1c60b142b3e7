/*
 * Holds one special's photo address as a read-only serializable string with no setter.
 */
package tv.huan.unity.api.bean.special;

import java.io.Serializable;

/**
 * A photo of a special.
 */
public class SpecialPhotos implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
