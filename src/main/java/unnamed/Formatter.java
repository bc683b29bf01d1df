package unnamed;

import android.content.Context;
import android.os.Environment;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.util.Base64;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import com.zalrelia.mobile.utilities.AESCipherDP;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formatos de valores, fechas y campos, y el registro de la aplicacion.
 */
public class Formatter {
	/** Clave AES de los QR (la misma con que el reloj los lee, utilities/Utils). */
	private static final String QR_KEY = "wqVgyzC5QXHdPJ+8y3CXqw==";

	/** Contenido de un QR: el texto cifrado con la clave de los QR, en Base64. */
	public static String encode(String text) throws Exception {
		return Base64.encodeToString(new AESCipherDP(Base64.decode(QR_KEY, Base64.DEFAULT)).ManagedEncrypt(text), Base64.NO_WRAP);
	}

	public static String decode(String data) throws Exception {
		return new String(new AESCipherDP(Base64.decode(QR_KEY, Base64.DEFAULT)).ManagedDecrypt(Base64.decode(data, Base64.DEFAULT)));
	}

	/** Archivo de la imagen del QR que se comparte (siempre el mismo). */
	public static File getQrFile(Context context) {
		return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "qr.png");
	}

	public static File createMediaFile(Context context) {
		return getQrFile(context);
	}

	/** Numero de cuenta con solo sus ultimos cuatro digitos. */
	public static String maskAccount(String number) {
		return "****" + number.substring(Math.max(0, number.length() - 4));
	}

	public static String currencyPrefix(String currency) {
		return currencySymbol(currency);
	}

	private final SharedPreferences preferences;

	private Formatter(Context context) {
		preferences = context.getSharedPreferences("formatter", Context.MODE_PRIVATE);
	}

	/** Las preferencias guardadas de la aplicacion (las marcas de las demos). */
	public static Formatter getInstance(Context context) {
		return new Formatter(context);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	/** Una marca sin guardar vale true. */
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, true);
	}

	public static void log(String message, ActionType.LogLevel level) {
		Log.println(level == ActionType.LogLevel.ERROR ? Log.ERROR : level == ActionType.LogLevel.WARNING ? Log.WARN
				: level == ActionType.LogLevel.DEBUG ? Log.DEBUG : Log.INFO, "Zalrelia", message);
	}

	public static void setPinLength(EditText field, int length) {
		setMaxLength(field, length);
	}

	public static void limitLength(EditText field, int length) {
		setMaxLength(field, length);
	}

	/** El campo admite a lo sumo length caracteres. */
	public static void setMaxLength(EditText field, int length) {
		field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public static void setReferenceMaxLength(EditText field, int length) {
		setMaxLength(field, length);
	}

	/** Campo de correos electronicos. */
	public static void setEmailInput(EditText field, int length) {
		field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		setMaxLength(field, length);
	}

	/** Campo de una sola linea. */
	public static void prepareInput(EditText field) {
		field.setSingleLine(true);
	}

	/** Simbolo de la moneda: $ para pesos, US$ para dolares. */
	public static String currencySymbol(String currency) {
		return "USD".equals(currency) ? "US$" : "$";
	}

	public static String formatCurrency(String currency) {
		return currencySymbol(currency);
	}

	public static String getCurrencySymbol(String currency) {
		return currencySymbol(currency);
	}

	/** Valor con separador de miles "." y dos decimales con ",": 1.250.000,50 */
	public static String formatAmount(double amount) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator('.');
		symbols.setDecimalSeparator(',');
		return new DecimalFormat("#,##0.00", symbols).format(amount);
	}

	public static String formatMoney(double amount) {
		return formatAmount(amount);
	}

	public static String formatValue(String value) {
		return formatNumber(value);
	}

	public static String formatBalance(String value) {
		return formatNumber(value);
	}

	/** Los numeros de cuenta llegan ya con sus separadores. */
	public static String formatAccountNumber(String number) {
		return number;
	}

	public static Date parseDate(String date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(date);
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** La fecha de "aaaa/MM/dd HH:mm:ss". */
	public static String formatDate(String dateTime) {
		return dateTime.substring(0, 10);
	}

	/** Un numero se muestra como valor (formatAmount); un numero de cuenta queda igual. */
	public static String formatNumber(String number) {
		try {
			return formatAmount(Double.parseDouble(number));
		} catch (NumberFormatException e) {
			return number;
		}
	}

	/** El texto en forma Unicode compuesta (NFC), para compararlo y mostrarlo igual venga como venga. */
	public static String normalize(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFC);
	}

	// Pagos
	/** El valor de un texto con o sin simbolo: "$1.250.000,50" (formatAmount) o "1250000.5". */
	public static Double parseAmount(String text) {
		String number = text.replaceAll("[^0-9.,]", "");
		if (number.contains(",")) {
			number = number.replace(".", "").replace(',', '.');
		}
		return Double.valueOf(number);
	}

	public static String formatProductCode(String code) {
		return code;
	}

	public static String formatCode(String code) {
		return formatProductCode(code);
	}

	public static String formatProductName(String name) {
		return name;
	}

	/** Nombre del tipo de producto: "AHORROS" se muestra "Ahorros". */
	public static String productTypeName(String type) {
		return type.isEmpty() ? type : type.charAt(0) + type.substring(1).toLowerCase();
	}

	public static String formatProductType(String type) {
		return productTypeName(type);
	}

	public static String formatLabel(String label) {
		return normalize(label).trim();
	}

	public static void limitInput(EditText field, int length) {
		setMaxLength(field, length);
	}

	public static void limitNumericLength(EditText field, int length) {
		setMaxLength(field, length);
	}
}
