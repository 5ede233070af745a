package com.garrotra.des_lib;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The lock's challenge and response: the token for an 8-byte random challenge is that challenge
 * run through DES with the key the locks are given, and frames end with the XOR of their bytes.
 */
public class DesUtil
{
    /**
     * The 8-byte DES key shared with the locks (the one setting both sides read).
     */
    public static byte[] KEY = {0x50, 0x65, 0x6C, 0x76, 0x4C, 0x6F, 0x63, 0x6B};

    public static byte[] decryXor(byte[] challenge)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DES"));
            return cipher.doFinal(challenge);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static byte xorSum(byte[] data)
    {
        byte sum = 0;
        for (byte b : data)
        {
            sum ^= b;
        }
        return sum;
    }
}
