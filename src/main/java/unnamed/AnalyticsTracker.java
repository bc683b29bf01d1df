package unnamed;

import android.content.Context;
import android.util.Log;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Analitica (no envia nada) y cifrado con la clave publica del servidor.
 */
public class AnalyticsTracker {

	private static final String TAG = "AnalyticsTracker";

	/** Registra la etiqueta seguida. */
	public void track(String label, Context context) {
		Log.i(TAG, label);
	}

	public void trackScreen(String label, Context context) {
		track(label, context);
	}

	public void trackPage(String label, Context context) {
		track(label, context);
	}

	public void trackView(String label, Context context) {
		track(label, context);
	}

	/** Numero de cuenta con solo sus digitos. */
	public static String sanitize(String number) {
		return number.replaceAll("[^0-9]", "");
	}

	/**
	 * Cifra data con RSA (PKCS#1 v1.5) con la clave publica de modulo y exponente dados en
	 * hexadecimal; devuelve el cifrado en hexadecimal.
	 */
	public static String encrypt(String data, String modulus, String exponent) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(exponent, 16)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] out = cipher.doFinal(data.getBytes("UTF-8"));
		return String.format("%0" + (out.length * 2) + "x", new BigInteger(1, out));
	}
}
