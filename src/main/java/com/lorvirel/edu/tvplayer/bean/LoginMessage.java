/*
 * Wraps a single public, mutable name string as a login message.
 */
package com.lorvirel.edu.tvplayer.bean;

public class LoginMessage {

    public String name;


    public LoginMessage(String name) {
        this.name = name;
    }
}
