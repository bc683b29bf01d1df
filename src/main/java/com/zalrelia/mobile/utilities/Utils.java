package com.zalrelia.mobile.utilities;

import android.content.Context;

import com.zalrelia.mobile.R;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Clase Para Procesos y funcionalidades varias
 */
public class Utils {

    private static Utils instance = null;

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /**
     * Desencripta los datos recibidos en Base64
     *
     * @param sEncryptedData
     * @return
     * @throws Exception
     */
    private static String decrypt(String sEncryptedData) throws Exception {
        final String sAESKey = "wqVgyzC5QXHdPJ+8y3CXqw==";
        byte[] keyBytes = UtilBase64.decodeBase64(sAESKey);
        AESCipherDP aesCipher = new AESCipherDP(keyBytes);
        byte[] encryptedData = UtilBase64.decodeBase64(sEncryptedData);
        byte[] decrypted = aesCipher.ManagedDecrypt(encryptedData);
        return new String(decrypted);
    }

    /**
     * Metodo para recuperar informacion del QR
     *
     * @param sData
     * @param context
     * @return
     */
    public String getDataFromQR(String sData, Context context) {

        String sReturnData = "";

        try {

            String sDecryptedData = decrypt(sData);

            JSONObject objJSON = new JSONObject(sDecryptedData);

            sReturnData = objJSON.optString("sUserName");

        } catch (Exception ex) {
            sReturnData = context.getString(R.string.no_disponible);
        }

        return sReturnData;
    }


    public static String[] getIntegerDecimal(double number) {

        // Sin notacion cientifica: 1.0E7 da "10000000.0" y 4.0E-4 da "0.0004"
        DecimalFormat plain = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        plain.setMaximumFractionDigits(340);
        String valueTemp = plain.format(number);

        //Extracting the before decimal value
        String strInteger = valueTemp.split("\\.")[0];

        //Extracting the after decimal value
        // NaN e infinito no tienen parte decimal
        String strDecimal = valueTemp.contains(".") ? valueTemp.split("\\.")[1] : "";

        if (strDecimal.length() > 2) {
            strDecimal = strDecimal.substring(0, 2);
        }

        return new String[]{strInteger, strDecimal};
    }
}
