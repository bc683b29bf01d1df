/*
 * Encrypts and decrypts bytes with AES in CBC mode with PKCS5 padding, using one key for the
 * object's whole life. encrypt and decrypt form one pair: each encryption gets a new IV from the
 * cipher and puts it before the ciphertext, and decrypt reads it back from the front.
 * ManagedEncrypt and ManagedDecrypt form a second pair that uses paramSpec4 in both directions and
 * writes no IV, so neither pair can read the other's output. Every call re-initializes the shared
 * Cipher objects, so calls on one instance must not overlap.
 */
package com.zalrelia.mobile.utilities;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Clase para procesar las claves en formato AES
 */
public class AESCipherDP {

    static byte[] iv4 = "StaticInitParam4".getBytes();
    static AlgorithmParameterSpec paramSpec4 = new IvParameterSpec(iv4);
    Cipher ecipher;
    Cipher dcipher;
    SecretKey key;

    // constructor
    public AESCipherDP(SecretKey key) throws Exception {
        this.key = key;
        ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        dcipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Initializing here checks the key early, so a key AES cannot use fails in the constructor
        // rather than on the first encrypt.
        ecipher.init(Cipher.ENCRYPT_MODE, key);
    }

    public AESCipherDP(byte[] keyBytes) throws Exception {
        // The key must be 16, 24 or 32 bytes long, the AES key sizes.
        this(new SecretKeySpec(keyBytes, "AES"));
    }

    public byte[] encrypt(byte[] messageBytes) throws Exception {
        // With no IV supplied, the cipher makes a fresh random one for this call, and getIV
        // returns it.
        ecipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] iv = ecipher.getIV();
        byte[] ciphertext = ecipher.doFinal(messageBytes);
        return getCompleteText(iv, ciphertext);
    }

    private byte[] getCompleteText(byte[] iv, byte[] text) {
        byte[] completeText = new byte[iv.length + text.length];
        System.arraycopy(iv, 0, completeText, 0, iv.length);
        System.arraycopy(text, 0, completeText, iv.length, text.length);
        return completeText;
    }

    public byte[] encrypt(String message) throws Exception {
        byte[] messageBytes = message.getBytes();
        return encrypt(messageBytes);
    }

    public byte[] decrypt(byte[] encryptedData) throws Exception {
        // Sixteen bytes is the AES block and IV size, and shorter input makes arraycopy throw.
        // Example: a 5-byte message encrypts to one 16-byte padded block plus the 16-byte IV, 32
        // bytes in all, and decrypting that gives back the 5 bytes.
        byte[] iv = new byte[16];
        System.arraycopy(encryptedData, 0, iv, 0, 16);
        IvParameterSpec ivspec = new IvParameterSpec(iv);
        dcipher.init(Cipher.DECRYPT_MODE, key, ivspec);
        return dcipher.doFinal(encryptedData, 16, encryptedData.length - 16);
    }

    /**
     * Retorna el mensake encriptado
     *
     * @param message
     * @return
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IOException
     * @throws IllegalStateException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public byte[] ManagedEncrypt(String message) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IOException, IllegalStateException, IllegalBlockSizeException, BadPaddingException {
        ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec4);
        // getBytes uses the platform default charset, so the decrypted bytes must be decoded with
        // that same charset.
        byte[] toBeEncrypted = message.getBytes();
        return ecipher.doFinal(toBeEncrypted);
    }

    /**
     * Procesa El mensage para desencriptarlo
     *
     * @param encryptedData
     * @return
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws IOException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalStateException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public byte[] ManagedDecrypt(byte[] encryptedData) throws NoSuchAlgorithmException, NoSuchPaddingException, IOException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalStateException, IllegalBlockSizeException, BadPaddingException {
        dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec4);
        return dcipher.doFinal(encryptedData);
    }
}
