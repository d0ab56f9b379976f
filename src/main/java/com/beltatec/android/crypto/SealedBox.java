package com.beltatec.android.crypto;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.NativeHelper;

import java.util.Arrays;

public class SealedBox {
    NativeHelper engine;

    private byte[] key;

    public SealedBox(byte[] key) {
        BaseApplication.getComponent().inject(this);
        this.key = key;

        //check to see we have the correct key sizes, otherwise throw a RuntimeException
        checkSize(key, 32);
    }

    public byte[] seal(byte[] nonce, byte[] messageBytes) {
        //check to see if we have the correct nonce size, otherwise throw a RuntimeException
        checkSize(nonce, 24);

        //pad the message with 32 zeros
        byte[] message = prependZeros(32, messageBytes);

        //create an empty ciphertext bucket
        byte[] ciphertext = newBuffer(message.length);

        //encrypt the message. Return value of 0 means success, otherwise it failed.
        int success = engine.sealSecretbox(ciphertext, message, message.length, nonce, key);
        checkStatus(success, "Encryption failed");

        //cut the first 16 bytes from the ciphertext
        return dropPrefix(16, ciphertext);
    }

    public byte[] open(byte[] nonce, byte[] ciphertextBytes) {
        //check to see if we have the correct nonce size, otherwise throw a RuntimeException
        checkSize(nonce, 24);

        //pad the message with 16 zeros
        byte[] ciphertext = prependZeros(16, ciphertextBytes);

        //create an empty plaintext bucket
        byte[] plaintext = newBuffer(ciphertext.length);

        //decrypt the ciphertext. Return value of 0 means success, otherwise it failed.
        int success = engine.openSecretbox(plaintext, ciphertext, ciphertext.length, nonce, key);
        checkStatus(success, "Decryption failed. Ciphertext failed verification");

        //cut the first 32 bytes
        return dropPrefix(32, plaintext);
    }

    private byte[] prependZeros(int count, byte[] source) {
        byte[] padding = new byte[source.length + count];
        Arrays.fill(padding, (byte) 0);
        System.arraycopy(source, 0, padding, count, source.length);
        return padding;
    }

    public static byte[] newBuffer(int size) {
        return new byte[size];
    }

    private byte[] dropPrefix(int dropBytes, byte[] source) {
        return Arrays.copyOfRange(source, dropBytes, source.length);
    }

    public static void checkSize(byte[] bytes, int size) {
        if (bytes == null || bytes.length != size)
            throw new RuntimeException("Invalid size: " + (bytes == null ? 0 : bytes.length));
    }

    public static boolean checkStatus(int status, String methodName) {
        if (status != 0) throw new RuntimeException(methodName);
        return true;
    }
}
