/*
 * Carries one MediaBean together with a name, a position and optional monitor codes.
 */
package com.lorvirel.edu.tvplayer.bean;

public class MideaMessage {
    public final String name;
    public final MediaBean values;
    public final int position;
    /**
     * This is the only field that is not final, so it can be set after construction.
     */
    public String[] monitorCodes;

    public MideaMessage(String name, MediaBean values, int position, String[] monitorCodes) {
        this.name = name;
        this.values = values;
        this.position = position;
        this.monitorCodes = monitorCodes;
    }

    /**
     * Use this constructor when there are no monitor codes. getMonitorCodes then returns null
     * until the field is assigned.
     */
    public MideaMessage(String name, MediaBean values, int position) {
        this.name = name;
        this.values = values;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public MediaBean getValues() {
        return values;
    }

    public int getPosition() {
        return position;
    }

    public String[] getMonitorCodes() {
        return monitorCodes;
    }
}
