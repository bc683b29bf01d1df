package unnamed;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Un movimiento de una cuenta: fecha, descripcion, valor y moneda; en los encargos de carteras
 * colectivas tambien el valor de la unidad y las unidades. Sus extras son los saldos de la cuenta
 * por moneda ("COP" → codigo → valor).
 */
public class Movement {
	private final Date date;
	private final String description, currency;
	private final double amount, unitValue, units;
	private final Map<String, Object> extras;

	Movement(JSONObject json, Map<String, Object> extras) {
		Date parsed;
		try {
			parsed = new SimpleDateFormat("yyyy/MM/dd").parse(json.optString("date"));
		} catch (Exception e) {
			parsed = null;
		}
		date = parsed;
		description = json.optString("description");
		currency = json.optString("currency", "COP");
		amount = json.optDouble("amount");
		unitValue = json.optDouble("unitValue");
		units = json.optDouble("units");
		this.extras = extras;
	}

	public Date getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public String getDetail() {
		return getDescription();
	}

	public String getCurrency() {
		return currency;
	}

	public double getAmount() {
		return amount;
	}

	/** Valor de la unidad. */
	public double getUnitValue() {
		return unitValue;
	}

	/** Numero de unidades. */
	public double getUnits() {
		return units;
	}

	public double getUnitCount() {
		return getUnits();
	}

	public Map<String, Object> getExtras() {
		return extras;
	}
}
