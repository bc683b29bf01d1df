/*
 * Holds one invoice being paid as package-visible fields that all start out empty. copyFrom
 * overwrites every field with another invoice's values.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Factura que se paga: su convenio, numero, descripcion, referencia y pagador.
 */
public class Invoice {
	String id = "", number = "", description = "", reference = "", payer = "";
	/**
	 * Built from an empty JSON object, so there is a Biller to return before any copy.
	 */
	Biller biller = new Biller(new JSONObject());

	public Invoice() {
	}

	public void copyFrom(Invoice other) {
		id = other.id;
		number = other.number;
		description = other.description;
		reference = other.reference;
		payer = other.payer;
		// Only the reference is copied, so both invoices then share one Biller object.
		biller = other.biller;
	}

	public String getNumber() {
		return number;
	}

	public String getDescription() {
		return description;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getPayer() {
		return payer;
	}

	public Biller getBiller() {
		return biller;
	}

	/**
	 * Returns the same Biller as getBiller.
	 */
	public Biller getBusinessType() {
		return biller;
	}
}
