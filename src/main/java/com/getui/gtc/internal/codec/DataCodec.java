package com.getui.gtc.internal.codec;

import android.util.Base64;

/**
 * Base64 编解码
 */
public class DataCodec {

    public static byte[] encode(byte[] src) {
        return Base64.encode(src, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] src) {
        try {
            return Base64.decode(src, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
