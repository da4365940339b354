/*
 * Inflates a complete gzip payload held in memory into a new byte array.
 */
package com.zenverio.android.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 压缩工具
 */
public class ZipUtils {

    /**
     * GZIP 解压
     *
     * @param data GZIP 压缩的数据
     * @return 解压后的数据
     * @throws IOException 数据不是 GZIP 格式或已损坏
     */
    public static byte[] unzip(byte[] data) throws IOException {
        // The GZIPInputStream constructor reads the gzip header, so input that is not gzip throws
        // here; closing it also closes the array stream.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the data; testing for more than 0 also stops the loop
            // on that value.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
