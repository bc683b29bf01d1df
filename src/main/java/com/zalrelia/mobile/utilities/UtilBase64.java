/*
 * Decodes Base64 text into bytes with Android's Base64 and DEFAULT flags.
 */
package com.zalrelia.mobile.utilities;

import android.util.Base64;

/**
 * Decodificacion Base64.
 */
public class UtilBase64 {

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
