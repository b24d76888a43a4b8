package com.syvetor.vipgift;

import crypto.text.codec.core.engine.CryptoEngine;

/**
 * 字符串解密工具，提供运行时密钥解密能力。
 */
public final class StringDecryptor {

    private static final CryptoEngine decryptor = new CryptoEngine();

    /**
     * 解密指定数据
     *
     * @param payload 密文数据
     * @param seed 解密种子
     * @return 明文字符串
     */
    public static String decrypt(byte[] payload, byte[] seed) {
        return decryptor.decrypt(payload, seed);
    }
}
