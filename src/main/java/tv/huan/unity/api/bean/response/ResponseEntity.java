package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * Reply of every v3 call: code 0 means success and data holds the result; any other code comes
 * with the server's message.
 */
public class ResponseEntity<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String message;
    /**
     * T is the call's result type; read it only after getCode returns 0.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
