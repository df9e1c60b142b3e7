package tv.huan.app.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import tv.huan.msgbox.utils.Base64;
import tv.huan.unity.util.Log;

/**
 * Decodes a pushed message as the push protocol carries it: Base64 of the DES-encrypted
 * (ECB, PKCS5 padding) UTF-8 text.
 */
public class DesDecodeUtil {
    private static final String TAG = "DesDecodeUtil";
    private static final byte[] KEY = "huanpush".getBytes(StandardCharsets.UTF_8);

    /**
     * The message's text, or null when it can't be decoded.
     */
    public static String handleMessage(String message) {
        try {
            // The mode and padding must match the sender's. A mismatch fails in doFinal, and the
            // method then returns null.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DES"));
            byte[] text = cipher.doFinal(Base64.decode(message.getBytes(StandardCharsets.UTF_8)));
            return new String(text, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "can't decode the message: " + e);
            return null;
        }
    }
}
