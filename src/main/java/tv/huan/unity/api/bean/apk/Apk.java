package tv.huan.unity.api.bean.apk;

import java.io.Serializable;

/**
 * An app update offered by the app store.
 */
public class Apk implements Serializable {
    /**
     * No fields, so Gson fills nothing from the reply.
     */
    private static final long serialVersionUID = 1L;
}
