/*
 * Encodes bytes to standard Base64 with '=' padding and decodes it back, using two lookup tables
 * built once in the static block. encode packs each three input bytes into a 24-bit value and
 * emits four 6-bit alphabet entries, then handles a one- or two-byte remainder with padding.
 * decode counts trailing '=' to size its output, converts all quartets but the last in a loop, and
 * treats the last quartet separately so padded positions produce no bytes. Both methods return
 * null for null input and work on byte arrays, not strings.
 */
package tv.huan.msgbox.utils;

/**
 * base64编码和解码
 * 
 */
public final class Base64 {
    // 每三个字节转换成四个字节的固定映射关系
    private static final byte[] ENCODE_TABLE;
    // 四个字节转换成三个字节的固定映射关系
    private static final byte[] DECODE_TABLE;

    static {
        // Indexed by ASCII code; characters outside the alphabet, '=' included, keep the default 0
        // and so decode like 'A', while a byte above 127 is negative as an index and throws
        // ArrayIndexOutOfBoundsException.
        DECODE_TABLE = new byte[128];
        // '+'对应62
        DECODE_TABLE['+'] = 62;
        // '/'对应63
        DECODE_TABLE['/'] = 63;
        // 0~9分别对应52~61
        for (char c = '0'; c <= '9'; c++) {
            DECODE_TABLE[c] = (byte) (c - '0' + 52);
        }
        // A~Z分别对应0~25
        for (char c = 'A'; c <= 'Z'; c++) {
            DECODE_TABLE[c] = (byte) (c - 'A');
        }
        // a~z分别对应26~51
        for (char c = 'a'; c <= 'z'; c++) {
            DECODE_TABLE[c] = (byte) (c - 'a' + 1 + 25);
        }

        ENCODE_TABLE = new byte[64];
        int index = 0;
        // 0~25分别是A~Z
        for (char c = 'A'; c <= 'Z'; c++) {
            ENCODE_TABLE[index++] = (byte) c;
        }
        // 26~51分别是a~z
        for (char c = 'a'; c <= 'z'; c++) {
            ENCODE_TABLE[index++] = (byte) c;
        }
        // 52~61分别是0~9
        for (char c = '0'; c <= '9'; c++) {
            ENCODE_TABLE[index++] = (byte) c;
        }
        // 62是'+'
        ENCODE_TABLE[index++] = '+';
        // 63是'/'
        ENCODE_TABLE[index++] = '/';

        // Rewrites each alphabet entry from ENCODE_TABLE, so the two tables agree whatever the
        // loops above set.
        for (int i = 0; i < ENCODE_TABLE.length; i++) {
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
        }
    }

    // 私有化构造函数
    private Base64() {
        // Default private constructor
    }

    /**
     * 把每3个字节按6个比特位一组转换成4个字节，不足3个字节时用=号补齐
     * 
     * @param input
     * @return
     */
    public static byte[] encode(byte[] input) {
        if (input == null) {
            return null;
        }

        int base2Size = 3;
        int base64Size = 4;

        // Four characters per full group plus one padded group for any remainder; for 5 input
        // bytes, 1*4+4 gives 8.
        byte[] output = new byte[(input.length / base2Size)
                * base64Size
                + (((input.length % base2Size) == 0) ? 0 : base64Size)];

        int base2SizePosition = 0;
        int outputPosition = 0;
        for (int i = 0; i < (input.length / base2Size); i++) {
            // Masking with 0xFF stops negative bytes sign-extending into the upper bits.
            int temp = ((input[base2SizePosition++] & 0xFF) << 16)
                    + ((input[base2SizePosition++] & 0xFF) << 8)
                    + (input[base2SizePosition++] & 0xFF);
            output[outputPosition++] = ENCODE_TABLE[(temp >> 18) & 0x3F];
            output[outputPosition++] = ENCODE_TABLE[(temp >> 12) & 0x3F];
            output[outputPosition++] = ENCODE_TABLE[(temp >> 6) & 0x3F];
            output[outputPosition++] = ENCODE_TABLE[temp & 0x3F];
        }

        // 以下分支是针对终止位存在的情况的，也就是一个或者两个字节
        int temp = 0;
        for (int i = base2SizePosition; i < input.length; i++) {
            temp = (temp << 8) + (input[i] & 0xFF);
        }
        // 剩余字节数
        switch (input.length % base2Size) {
        case 1:
            // One leftover byte is moved to the top of the 24 bits; byte 0x4D gives sextets 19 and
            // 16, so the output ends "TQ==".
            temp = ((temp << 8) << 8);
            output[outputPosition++] = ENCODE_TABLE[(temp >> 18) & 0x3F];
            output[outputPosition++] = ENCODE_TABLE[(temp >> 12) & 0x3F];
            output[outputPosition++] = '=';
            output[outputPosition++] = '=';
            break;
        case 2:
            // Two leftover bytes need three sextets and one '='.
            temp = (temp << 8);
            output[outputPosition++] = ENCODE_TABLE[(temp >> 18) & 0x3F];
            output[outputPosition++] = ENCODE_TABLE[(temp >> 12) & 0x3F];
            output[outputPosition++] = ENCODE_TABLE[(temp >> 6) & 0x3F];
            output[outputPosition++] = '=';
            break;
        default:
            break;
        }

        return output;
    }

    /**
     * 把每4个字节转换成3个字节，末尾的=号不计入结果
     * 
     * @param input
     * @return
     */
    public static byte[] decode(byte[] input) {
        if (input == null) {
            return null;
        }
        if (input.length == 0) {
            return new byte[0];
        }
        if ((input.length % 4) != 0) {
            throw new IllegalArgumentException("数据不完整，长度为： "
                    + input.length);
        }
        // 说明多余字节数，4个base64个为三个正常字节，后面几个=号代表几个多余字节，这些需要舍去
        int skip = 0;
        // Counts trailing '='; an input made only of '=' such as "====" returns an empty array.
        for (int i = input.length; input[i - 1] == '='; --i) {
            if (++skip == input.length) {
                return new byte[0];
            }
        }
        int base64Size = 4;
        int base2Size = 3;
        // 根据多余字节计算需要实际返回的字节数组大小
        byte[] output = new byte[input.length - (input.length / base64Size)
                - skip];
        int base64SizePosition = 0;
        int outputPosition = 0;
        // The strict comparison always leaves the final quartet for the tail code below, padded or
        // not.
        while (base64SizePosition + base64Size < input.length) {
            int oct = (((((DECODE_TABLE[input[base64SizePosition++]] << 6)
                    + DECODE_TABLE[input[base64SizePosition++]]) << 6)
                    + DECODE_TABLE[input[base64SizePosition++]]) << 6)
                    + DECODE_TABLE[input[base64SizePosition++]];
            output[outputPosition++] = (byte) (oct >> 16 & 0xFF);
            output[outputPosition++] = (byte) (oct >> 8 & 0xFF);
            output[outputPosition++] = (byte) (oct & 0xFF);
        }

        // 处理最后4个字节
        int temp = 0;
        int size = 0;
        while (base64SizePosition < input.length) {
            temp = (temp << 6) + DECODE_TABLE[input[base64SizePosition++]];
            size++;
        }
        for (int i = size; i < base64Size; i++) {
            temp = temp << 6;
        }

        output[outputPosition++] = (byte) ((temp >> 16) & 0xFF);
        // A byte is kept only where its source character is not '='; for "TQ==" both checks fail
        // and just 0x4D is written.
        if (input[base64SizePosition - 2] != '=') {
            output[outputPosition++] = (byte) ((temp >> 8) & 0xFF);
        }
        if (input[base64SizePosition - 1] != '=') {
            output[outputPosition++] = (byte) ((temp) & 0xFF);
        }
        return output;
    }
}
