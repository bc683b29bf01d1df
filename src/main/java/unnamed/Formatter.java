package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.util.Log;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;

/**
 * Formatos de valores, fechas y campos, y el registro de la aplicacion.
 */
public class Formatter {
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
		field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	/** Simbolo de la moneda: $ para pesos, US$ para dolares. */
	public static String currencySymbol(String currency) {
		return "USD".equals(currency) ? "US$" : "$";
	}

	public static String formatCurrency(String currency) {
		return currencySymbol(currency);
	}

	/** Valor con separador de miles "." y dos decimales con ",": 1.250.000,50 */
	public static String formatAmount(double amount) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator('.');
		symbols.setDecimalSeparator(',');
		return new DecimalFormat("#,##0.00", symbols).format(amount);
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
}
