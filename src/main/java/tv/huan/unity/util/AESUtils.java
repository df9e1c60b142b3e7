package tv.huan.unity.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (ECB, PKCS#5/7 padding) of report data, as the statistics report protocol takes it.
 */
public class AESUtils {
    private static final String TAG = "AESUtils";
    /**
     * The report protocol's 32-byte key, used when the caller passes no key.
     */
    private static final byte[] REPORT_KEY = "tvunity-statistic-report-aes-key".getBytes(StandardCharsets.UTF_8);

    /**
     * Encrypts the UTF-8 bytes of str with the given 32-byte key, or the report key when key is
     * null. Returns null when the encryption fails.
     */
    public static byte[] Aes256Encode(String str, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's length picks the AES variant: 32 bytes gives AES-256. A length other than
            // 16, 24 or 32 fails here and returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key == null ? REPORT_KEY : key, "AES"));
            // The output is a whole number of 16-byte blocks: 20 bytes of text give 32 bytes. A
            // null str also ends in null.
            return cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "Aes256Encode failed: " + e);
            return null;
        }
    }
}
