/*
 * Hashes strings to lowercase MD5 hex and wraps data in two ways. encryptFile streams a file
 * through XorCipher chunk by chunk into a target file. encrypt passes bytes through DataCodec and
 * frames the result with eight hex characters from each end of an MD5 of the current time; decrypt
 * strips those sixteen bytes and decodes the rest.
 */
package com.getui.gtc.crypto;

import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.internal.codec.DataCodec;
import com.getui.gtc.internal.file.FileCleaner;
import com.getui.gtc.log.GtcLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public class CipherUtils {

    public static String md5(String s) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        // Uses the platform default charset, outside the try, so a null string throws instead of
        // returning null.
        byte[] strTemp = s.getBytes();
        try {
            // 使用MD5创建安全摘要
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);

            // MD5的计算结果是一个 128 位的长整数，
            // 用字节表示就是 16 个字节
            byte[] md = mdTemp.digest();
            char str[] = new char[2 * 16];
            int k = 0;
            // 将摘要转换成16进制形式
            for (byte byte0 : md) {
                // The byte is sign-extended to int before shifting, so the mask keeps only the
                // high nibble: 0xA3 (-93) gives 'a' here and '3' below.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换
                str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
            }
            return new String(str); // 转换后的结果转换为字符串

        } catch (Throwable e) {
            return null;
        }

    }

    public static void encryptFile(File sourceFile, File targetFile, String key) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {

            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(targetFile);
            bos = new BufferedOutputStream(fos);

            byte[] buf = new byte[1024];
            int readLen;
            while ((readLen = fis.read(buf)) != -1) {
                // Copies exactly readLen bytes so a short last read is not padded; each chunk of
                // at most 1024 bytes is passed to XorCipher separately with the same key.
                byte[] src = new byte[readLen];
                System.arraycopy(buf, 0, src, 0, readLen);
                byte[] out = XorCipher.encrypt(src, key);
                bos.write(out);
            }
            bos.flush();

        } catch (Exception e) {

            // A failure part-way leaves a partial target, so it is deleted after logging.
            GtcLog.error(e);
            //有可能出现中间失败的情况
            FileCleaner.delete(targetFile);
        } finally {
            IOUtils.safeClose(fis);
            IOUtils.safeClose(bos);
            IOUtils.safeClose(fos);
        }

    }

    /**
     * 加密：随机数(8byte) + 编码后数据 + 随机数(8byte)
     */
    public static byte[] encrypt(byte[] src) {
        if (src == null) {
            return null;
        }
        byte[] base64Bytes = DataCodec.encode(src);
        byte[] out = null;
        // If DataCodec returns null, the result stays null.
        if (base64Bytes != null) {
            // The 32-character hex digest supplies characters 0–7 and 24–31 as padding. For 10
            // encoded bytes, out has 26: prefix 0–7, data 8–17, suffix 18–25.
            String md5 = md5(String.valueOf(System
                    .currentTimeMillis()));
            int l = base64Bytes.length;
            out = new byte[l + 16];
            assert md5 != null;
            byte[] rndStart = md5.substring(0, 8).getBytes();
            byte[] rndEnd = md5.substring(24, 32).getBytes();
            System.arraycopy(rndStart, 0, out, 0, 8);
            System.arraycopy(base64Bytes, 0, out, 8, l);
            System.arraycopy(rndEnd, 0, out, l + 8, 8);
        }
        return out;
    }

    /**
     * 解密：截去前8字节和后8字节后解码
     */
    public static byte[] decrypt(byte[] src) {
        if (src == null) {
            return null;
        }
        // Exactly 16 bytes passes an empty array to decode.
        if (src.length < 16) {
            return null;
        }
        byte[] src2 = new byte[src.length - 16];
        // Skips the eight-byte prefix; the padding content is never checked.
        System.arraycopy(src, 8, src2, 0, src.length - 16);
        return DataCodec.decode(src2);
    }

}
