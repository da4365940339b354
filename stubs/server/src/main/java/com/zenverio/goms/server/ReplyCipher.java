/*
 * Backend stand-in for the app's REST server (stubs/server): seals a reply in the app's encrypted
 * reply form (GsonResponseBodyConverter + BaseServiceData, SourceServiceData, ResponseDecryptor).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * The sealed form is {"key": K, "iv": I, "data": D} plus "version": "1" when zipped, where
 * <ul>
 * <li>a fresh AES-128 key is made for every reply;</li>
 * <li>K = Base64(RSA/ECB/PKCS1Padding with the public key of that AES key's 16 raw bytes);</li>
 * <li>I = Base64(16 random bytes), the CBC IV;</li>
 * <li>D = Base64(AES/CBC/PKCS5Padding(payload)); payload = the UTF-8 bytes of the plain JSON
 * reply, GZIP-compressed first when zipped;</li>
 * <li>Base64 is the standard alphabet with padding and no line breaks.</li>
 * </ul>
 * The private half is the app's asset pkcs8_private_key.pem (PKCS#8 PEM).
 */
public final class ReplyCipher {
    public static final String RSA = "RSA/ECB/PKCS1Padding";
    public static final String AES = "AES/CBC/PKCS5Padding";

    private final PublicKey publicKey;
    private final SecureRandom random = new SecureRandom();

    public ReplyCipher(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    /** Loads an X.509 "BEGIN PUBLIC KEY" PEM from the class path (default: public_key.pem). */
    public static ReplyCipher fromResource(String name) throws IOException, GeneralSecurityException {
        try (InputStream in = ReplyCipher.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing resource " + name);
            }
            return new ReplyCipher(readPublicKey(new String(Store.readAll(in), StandardCharsets.US_ASCII)));
        }
    }

    /** Reads the base64 between the BEGIN and END lines; text outside them is ignored. */
    public static PublicKey readPublicKey(String pem) throws GeneralSecurityException {
        int begin = pem.indexOf("-----BEGIN PUBLIC KEY-----");
        int end = pem.indexOf("-----END PUBLIC KEY-----");
        if (begin < 0 || end < begin) {
            throw new GeneralSecurityException("no PUBLIC KEY block");
        }
        String b64 = pem.substring(begin + "-----BEGIN PUBLIC KEY-----".length(), end).replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(b64)));
    }

    public JsonObject seal(String plainJson, boolean zip) throws GeneralSecurityException, IOException {
        byte[] payload = plainJson.getBytes(StandardCharsets.UTF_8);
        if (zip) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
                gz.write(payload);
            }
            payload = out.toByteArray();
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128, random);
        SecretKey aesKey = generator.generateKey();
        byte[] iv = new byte[16];
        random.nextBytes(iv);

        Cipher aes = Cipher.getInstance(AES);
        aes.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
        Cipher rsa = Cipher.getInstance(RSA);
        rsa.init(Cipher.ENCRYPT_MODE, publicKey);

        Base64.Encoder b64 = Base64.getEncoder();
        JsonObject sealed = new JsonObject();
        sealed.addProperty("key", b64.encodeToString(rsa.doFinal(aesKey.getEncoded())));
        sealed.addProperty("iv", b64.encodeToString(iv));
        sealed.addProperty("data", b64.encodeToString(aes.doFinal(payload)));
        if (zip) {
            sealed.addProperty("version", "1");
        }
        return sealed;
    }
}
