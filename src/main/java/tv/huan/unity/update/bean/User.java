package tv.huan.unity.update.bean;

/**
 * The user part of an app-store request (Parameter's user).
 */
public class User {
}
