package com.getui.gtc.crypto;

public class XorCipher {

    // 逐字节与 key 循环异或, 再调用一次即还原
    public static byte[] encrypt(byte[] src, String key) {
        byte[] keyBytes = key.getBytes();
        byte[] out = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            out[i] = (byte) (src[i] ^ keyBytes[i % keyBytes.length]);
        }
        return out;
    }
}
