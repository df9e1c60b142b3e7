/*
 * Immutable event carrying a name, a string value, a title and a position. The fields are public
 * and final and are also exposed through getters. Nothing is validated, so any of the strings may
 * be null.
 */
package com.lorvirel.edu.tvplayer.bean;

public class MessageEvent {
    public final String name;
    public final String values;
    public final String title;
    public final int position;

    public MessageEvent(String name, String values, String title, int position) {
        this.name = name;
        this.values = values;
        this.title = title;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getValues() {
        return values;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }
}
