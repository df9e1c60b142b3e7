package tv.huan.unity.update.bean;

/**
 * The client part of an app-store request (Parameter's client).
 */
public class ClientBean {
}
