package unnamed;

import org.json.JSONObject;

/**
 * Convenio de una factura: su nombre, la etiqueta de la referencia, como se valida (0 sin
 * validacion, 1 con pagador local y conceptos, 2 con consulta al convenio: queryType REMOTE) y
 * la etiqueta de su local. Es tambien el tipo de negocio de la factura.
 */
public class Biller {
	final String name, referenceLabel, queryType, label, locationLabel;
	final int validationMode;

	Biller(JSONObject json) {
		name = json.optString("name");
		referenceLabel = json.optString("referenceLabel");
		queryType = json.optString("queryType");
		label = json.optString("label");
		locationLabel = json.optString("locationLabel");
		validationMode = json.optInt("validationMode");
	}

	public String getReferenceLabel() {
		return referenceLabel;
	}

	public String getQueryType() {
		return queryType;
	}

	public int getValidationMode() {
		return validationMode;
	}

	public String getLabel() {
		return label;
	}

	public String getLocationLabel() {
		return locationLabel;
	}

	/** El local del convenio (pagador local): su etiqueta. */
	public String getName() {
		return locationLabel;
	}
}
