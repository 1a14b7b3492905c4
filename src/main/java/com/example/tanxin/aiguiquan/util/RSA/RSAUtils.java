/*
 * Loads an RSA public key from PEM text and encrypts bytes with it using PKCS#1 v1.5 padding.
 * loadPublicKey drops the armour lines, Base64-decodes the body and builds an X.509 key, which is
 * then passed to encryptData; the caller encodes the ciphertext for transport.
 */
package com.example.tanxin.aiguiquan.util.RSA;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密 (公钥为 assets 中的 PEM 文件, 服务器持有私钥解密)
 */
public class RSAUtils {

    private static final String RSA = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 从 PEM 格式的输入流读取公钥 (跳过 "-----" 开头的行)
     */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Drops the header and footer lines, which begin with "-"; the remaining lines are
                // trimmed and joined before decoding.
                if (!line.startsWith("-")) {
                    sb.append(line.trim());
                }
            }
            byte[] der = Base64Utils.decode(sb.toString());
            // X509EncodedKeySpec expects a SubjectPublicKeyInfo structure, as found in a "BEGIN
            // PUBLIC KEY" file; a "BEGIN RSA PUBLIC KEY" body fails here.
            return KeyFactory.getInstance(RSA).generatePublic(new X509EncodedKeySpec(der));
        } finally {
            // The stream is closed even when reading or parsing fails, so callers must not reuse
            // it.
            in.close();
        }
    }

    /**
     * 用公钥加密
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // With PKCS#1 padding the input may be at most the key size in bytes minus 11, e.g. 117
        // bytes for a 1024-bit key, and longer data throws; random padding makes each call's
        // output different.
        return cipher.doFinal(data);
    }
}
