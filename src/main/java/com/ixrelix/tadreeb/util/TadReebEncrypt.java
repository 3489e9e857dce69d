/*
 * Encrypts and decrypts strings with AES under one fixed key built from a string literal, and
 * turns bytes into hex text. encryptRequest and decryptRequest are inverses: both build the same
 * CBC cipher, but one Base64-encodes the ciphertext without line breaks and the other decodes it
 * first. encryptRequestByteCode returns that same ciphertext as raw bytes. The instance methods
 * readAESKey and readAESEncKey turn a string into a 16-byte AES key and also record it in the
 * static fields iv and ivKEY. Every cipher method catches any exception, prints its stack trace
 * and returns null.
 */
package com.ixrelix.tadreeb.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TadReebEncrypt {

    /**
     * Set by readAESKey to the last 16-byte key it built; static, so all instances share it.
     */
    public static byte[] iv;
    /**
     * Set by readAESEncKey in the same way.
     */
    public static byte[] ivKEY;

    public static String encryptRequest(final String plainText, Context context) {
        byte[] cipherText=null;
        try {
            // The key bytes double as the IV
            byte[] s="YOUR_AES_KEY_16B".getBytes("utf-8");
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE,new SecretKeySpec("YOUR_AES_KEY_16B".getBytes("utf-8"), "AES"),new IvParameterSpec(s));
            // PKCS7 padding rounds the output up to the next 16-byte block, so a 16-byte input
            // gains a full padding block and yields 32 bytes.
            cipherText = cipher.doFinal(plainText.getBytes("utf-8"));
            // decryptRequest decodes with the same NO_WRAP flag.
            return Base64.encodeToString(cipherText, Base64.NO_WRAP);
        } catch (Exception E) {
            E.printStackTrace();
            return null;

        }
    }

    public static String encrypt(final String plainText)
    {
        try {
            byte [] bKey = "YOUR_AES_KEY_16B".getBytes("utf-8");
            byte [] bPlain = plainText.getBytes("utf-8");
            Key k = new SecretKeySpec(bKey, "AES");
            // Only the algorithm is named, so the mode and padding are the provider's defaults,
            // and no IV is passed.
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.ENCRYPT_MODE, k);
            byte [] encryption = c.doFinal(bPlain);
            return Base64.encodeToString(encryption,Base64.NO_WRAP);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }

    public static String toHex(String arg)
    {
        // getBytes() without a charset uses the platform default charset.
        return toHex(arg.getBytes());
    }

    private static final byte[] HEX_ARRAY = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);

    public static String toHex(byte[] bytes) {
        byte[] hexChars = new byte[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF maps a negative byte into 0–255 so both nibbles index HEX_ARRAY in
            // range. For example, byte -85 gives v=171, high nibble 10 ('A') and low nibble 11
            // ('B'), so the output is "AB".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars, StandardCharsets.UTF_8);
    }

    public static byte[] encryptRequestByteCode(final String plainText, Context context) {
        byte[] cipherText=null;
        try {
            // The key bytes double as the IV
            byte[] s="YOUR_AES_KEY_16B".getBytes("utf-8");
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE,new SecretKeySpec("YOUR_AES_KEY_16B".getBytes("utf-8"), "AES"),new IvParameterSpec(s));
            // The cipher setup matches encryptRequest, so these bytes Base64-encoded with NO_WRAP
            // equal that method's result.
            cipherText = cipher.doFinal(plainText.getBytes("utf-8"));
            return cipherText;
        } catch (Exception E) {
            E.printStackTrace();
            return null;

        }
    }

    public static String decryptRequest(final String message, Context context) {

        try {
            byte[] EncryptedByteCode = Base64.decode(message, Base64.NO_WRAP);
            byte[] s="YOUR_AES_KEY_16B".getBytes("utf-8");
            // The range covers the whole decoded array, so cipherText holds every byte of the
            // message.
            byte[] cipherText = Arrays.copyOfRange(EncryptedByteCode,0,EncryptedByteCode.length);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes("utf-8"), "AES"), new IvParameterSpec(s));

            // Input that is not a whole number of blocks, or that has bad padding, throws here,
            // and the method returns null.
            byte[] plainText = cipher.doFinal(cipherText);
            return new String(plainText,"utf-8");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String asHex (byte buf[])
    {
        StringBuffer strbuf = new StringBuffer();
        int i;

        for (i = 0; i < buf.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, which
            // keeps the leading zeros in lowercase. For example, 0x05 becomes "105" and then "05".
            strbuf.append(Integer.toHexString((buf[i] & 0xff) + 0x100).substring(1));
        }
        return strbuf.toString();
    }

    public SecretKeySpec readAESKey(String key)
    {
        SecretKeySpec aesKey = null;

        // First 16 bytes of the key, zero-padded if shorter
        byte[] paddedKey = new byte[16];
        try
        {
            byte[] inKeybytes = key.getBytes("UTF8");
            // The inner loop only checks whether index loop is below inKeybytes.length; if it is,
            // that byte is copied, otherwise the slot stays zero. A 5-byte key fills slots 0–4 and
            // leaves 5–15 zero, while a 20-byte key keeps only its first 16 bytes.
            for(int loop = 0 ; loop <16;loop++)
            {
                boolean flagThrough = false;

                for(int innerLoop = 0; innerLoop<inKeybytes.length;innerLoop++)
                {
                    if(loop==innerLoop)
                    {
                        flagThrough = true;
                        break;
                    }
                }
                if(flagThrough)
                {
                    paddedKey[loop] = inKeybytes[loop];
                }
            }
            // Each successful call replaces the static iv. A null key throws before this line, so
            // iv keeps its old value and null is returned.
            iv = paddedKey;
            aesKey = new SecretKeySpec(paddedKey, "AES");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            System.out.println("AESEncryptBase:readAESKey Exception in readKey::"+ex);
        }
        return aesKey;
    }


    /**
     * Builds the key with the same padding as readAESKey, but records it in ivKEY instead of iv.
     */
    public SecretKeySpec readAESEncKey(String key)
    {
        SecretKeySpec aesKey = null;

        // First 16 bytes of the key, zero-padded if shorter
        byte[] paddedKey = new byte[16];
        try
        {
            byte[] inKeybytes = key.getBytes("UTF8");
            for(int loop = 0 ; loop <16;loop++)
            {
                boolean flagThrough = false;

                for(int innerLoop = 0; innerLoop<inKeybytes.length;innerLoop++)
                {
                    if(loop==innerLoop)
                    {
                        flagThrough = true;
                        break;
                    }
                }
                if(flagThrough)
                {
                    paddedKey[loop] = inKeybytes[loop];
                }
            }
            ivKEY = paddedKey;
            aesKey = new SecretKeySpec(paddedKey, "AES");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            System.out.println("AESEncryptBase:readAESKey Exception in readKey::"+ex);
        }
        return aesKey;
    }


    public static String encryptNew(final String plainText)
    {

        return null;
    }

}
