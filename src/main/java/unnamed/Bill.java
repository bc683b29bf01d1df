/*
 * Builds a bill from one server JSON object, reading each key with optString so a missing key
 * gives an empty string. The bill's own fields come from the top-level keys and its biller from
 * the nested "biller" object. Both the subtitle and the invoice text return the description.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Factura inscrita del usuario, como la da el servidor: titulo (convenio), subtitulo
 * (descripcion), estado, local y fecha.
 */
public class Bill extends Invoice {
	final String status, location, date;

	Bill(JSONObject json) {
		id = json.optString("id");
		number = json.optString("number");
		description = json.optString("description");
		reference = json.optString("reference");
		payer = json.optString("payer");
		biller = new Biller(json.optJSONObject("biller"));
		status = json.optString("status");
		location = json.optString("location");
		date = json.optString("date");
	}

	public String getId() {
		return id;
	}

	/**
	 * The title comes from the nested biller's name, not from the bill itself.
	 */
	public String getTitle() {
		return biller.name;
	}

	public String getSubtitle() {
		return description;
	}

	public String getStatus() {
		return status;
	}

	public String getLocation() {
		return location;
	}

	public String getInvoice() {
		return description;
	}

	public Biller getLocal() {
		return biller;
	}

	public String getDate() {
		return date;
	}
}
