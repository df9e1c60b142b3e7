/*
 * Immutable holder for one message string, exposed both as a public final field and through
 * getMessage.
 */
package com.lorvirel.edu.tvplayer.bean;

public class UserSubscribeMessage {
    public final String message;

    public UserSubscribeMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
