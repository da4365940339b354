/*
 * Computes MD5 digests of strings or bytes and renders them as lowercase hex. There are two paths.
 * toMd5Hex, and md5 through it, hashes the string's platform-default bytes and formats the digest
 * inline. The other helpers hash through digest2 and format with HexUtils. They differ mainly in
 * how they fail: with null, with a thrown exception, with an empty string, or by returning the
 * unhashed input.
 */
package com.zenverio.goms.appfmk.sign;

import java.security.MessageDigest;

public class Md5Utils {

    /**
     * @param input
     *            输入
     * @return MD5 hex cipher
     */
    public static final String toMd5Hex(String input) {
        char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, unlike md5HexOrThrow and md5HexSafe, which encode
            // as UTF-8.
            byte[] data = input.getBytes();
            // 使用指定的字节更新摘要
            mdInst.update(data);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char[] buf = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The byte is widened to int with its sign before the shift, and & 0xf keeps only
                // the low four bits. Example: byte 0xA7 (-89) becomes 0xFFFFFFA7; shifted right by
                // four and masked it gives 0xA, so 'a'; masked alone it gives 7, so the pair is
                // "a7".
                buf[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                buf[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(buf);
        } catch (Exception ex) {
            // Any exception, including null input failing at getBytes, turns into a null result.
            return null;
        }
    }

    /**
     * Same as toMd5Hex.
     */
    public static String md5(String input) {
        return toMd5Hex(input);
    }

    public static byte[] digest2(byte[] b) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(b);
        return messageDigest.digest();
    }

    public static String md5HexOrThrow(String msg) throws Exception {
        return HexUtils.toHex(digest2(msg.getBytes("UTF-8")));
    }


    public static String md5HexBytes(byte[] b) {
        try {
            return HexUtils.toHex(digest2(b));
        } catch (Exception e) {
            e.printStackTrace();
            // Failure gives an empty string, not null.
            return "";
        }
    }


    public static String md5HexSafe(String msg) {
        try {
            return HexUtils.toHex(digest2(msg.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            // Failure returns msg itself, unhashed, so callers cannot tell a digest from the raw
            // input.
            return msg;
        }

    }

}
