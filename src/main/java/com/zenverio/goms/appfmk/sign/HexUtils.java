package com.zenverio.goms.appfmk.sign;

/**
 * Hex text of byte arrays, two lowercase digits per byte, the same digits as Md5Utils.toMd5Hex.
 */
public class HexUtils {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * For example {0x0f, (byte) 0xa0} gives "0fa0". A null array gives "".
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] buf = new char[bytes.length * 2];
        int k = 0;
        for (byte b : bytes) {
            buf[k++] = HEX_DIGITS[(b >>> 4) & 0xf];
            buf[k++] = HEX_DIGITS[b & 0xf];
        }
        return new String(buf);
    }
}
