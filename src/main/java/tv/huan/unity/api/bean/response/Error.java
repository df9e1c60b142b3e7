package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * The error part of a DataBean reply: code 0 is success, any other code comes with its info.
 */
public class Error implements Serializable {
    /**
     * No serialVersionUID is declared. Code 0 is success; check it before reading info.
     */
    private int code;
    private String info;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        // info is quoted, so a null info prints as 'null'.
        return "Error{code=" + code + ", info='" + info + "'}";
    }
}
