/*
 * Holds the platform identifier that MsgBox compares against to skip its area request.
 */
package tv.huan.msgbox.sdk;

public class Platform {
	public static final String SXGD="SXGD";
}
