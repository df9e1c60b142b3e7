/*
 * Decodes HTML markup and entities into plain text through Android's Html.fromHtml.
 */
package tv.huan.unity.util;

import android.text.Html;

public class HtmlUtil {
    /**
     * 解码成普通文本
     */
    public static String htmlDecode(String html) {
        String string = Html.fromHtml(ConvertUtil.NVL(html, "")).toString();
        return string;
    }
}
