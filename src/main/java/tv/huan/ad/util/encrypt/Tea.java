package tv.huan.ad.util.encrypt;

import java.io.UnsupportedEncodingException;

/**
 * TEA, the cipher of the ad protocol's user-agent segment: the text's UTF-8 bytes, zero-padded to
 * whole 8-byte blocks, each block enciphered with the 16-byte key in the given number of rounds,
 * written as lower-case hex.
 */
public class Tea {

    private static final int DELTA = 0x9E3779B9;

    public static String hex_en(String text, String key, int rounds) throws UnsupportedEncodingException {
        byte[] data = text.getBytes("UTF-8");
        byte[] k = key.getBytes("UTF-8");
        // The key must have at least 16 UTF-8 bytes. Fewer bytes throw
        // ArrayIndexOutOfBoundsException, and bytes past 16 are ignored.
        int[] keyWords = {word(k, 0), word(k, 4), word(k, 8), word(k, 12)};
        // Rounds up to whole blocks: 13 bytes become 16, and 16 stay 16. Empty text gives empty
        // hex.
        byte[] blocks = new byte[(data.length + 7) / 8 * 8];
        System.arraycopy(data, 0, blocks, 0, data.length);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < blocks.length; i += 8) {
            int v0 = word(blocks, i);
            int v1 = word(blocks, i + 4);
            int sum = 0;
            for (int r = 0; r < rounds; r++) {
                // The int sums wrap modulo 2^32, and >>> shifts in zeros, as the cipher's unsigned
                // arithmetic needs.
                sum += DELTA;
                v0 += ((v1 << 4) + keyWords[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + keyWords[1]);
                v1 += ((v0 << 4) + keyWords[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + keyWords[3]);
            }
            // A negative int prints as its two's-complement hex, so each block is exactly 16
            // digits.
            hex.append(String.format("%08x%08x", v0, v1));
        }
        return hex.toString();
    }

    /** The big-endian int at offset i. */
    private static int word(byte[] b, int i) {
        return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
    }
}
