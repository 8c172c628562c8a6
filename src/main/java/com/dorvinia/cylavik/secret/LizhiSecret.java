package com.dorvinia.cylavik.secret;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * ECC encryption of the secrets that the sign-in and sign-up requests carry (passwords, the phone
 * verification text), with the public key the server hands out (Base64 of an X.509 EC key).
 * Each call makes a fresh key pair on the server key's curve, agrees an ECDH secret, and seals
 * the text with AES-GCM under SHA-256 of that secret. The result is Base64 of
 * [length of the sender's public key (4 bytes)][sender's public key][12-byte IV][sealed text].
 * A missing or unusable key gives "", which the callers take as "not encrypted".
 */
public class LizhiSecret {

    /**
     * Version of this scheme, sent beside the encrypted text ("pid") so the server knows how to
     * open it.
     */
    private static final long ENCRYPT_PID = 1L;

    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    public static long getEncryptPid() {
        return ENCRYPT_PID;
    }

    public static String encryptString(String publicKey, String text) {
        if (publicKey == null || publicKey.isEmpty() || text == null) {
            return "";
        }
        try {
            PublicKey serverKey = KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(((ECPublicKey) serverKey).getParams());
            KeyPair ephemeral = generator.generateKeyPair();

            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(ephemeral.getPrivate());
            agreement.doPhase(serverKey, true);
            byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());

            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));

            byte[] senderKey = ephemeral.getPublic().getEncoded();
            ByteBuffer out = ByteBuffer.allocate(4 + senderKey.length + iv.length + sealed.length);
            out.putInt(senderKey.length).put(senderKey).put(iv).put(sealed);
            return Base64.encodeToString(out.array(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The phone verification secret: "saltA,phone,model,deviceId,saltB" sealed with the key.
     */
    public static String encryptPhone(String publicKey, String saltA, String saltB, String phoneNumber,
                                      String model, String deviceId) {
        return encryptString(publicKey, saltA + "," + phoneNumber + "," + model + "," + deviceId + "," + saltB);
    }
}
