package unnamed;

import org.json.JSONObject;

/**
 * El pago en curso: producto a pagar (el de la lista, o una tarjeta de otra persona), producto a
 * debitar, valor (o su opcion: 1 y 4 minimo, 2 y 5 total) y moneda, pagador, conceptos y, ya hecho, su fecha y comprobante.
 */
public class Payment {
	double amount;
	String currency = "COP", payer = "", date = "", reference = "", cardNumber, code = "";
	Account debitAccount = new Account(new JSONObject()), target = debitAccount;
	ConceptItem[] concepts;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setTotal(double total) {
		setAmount(total);
	}

	public String getCurrency() {
		return currency;
	}

	public String getCurrencyCode() {
		return currency;
	}

	public String getPayer() {
		return payer;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	public Account getDebitAccount() {
		return debitAccount;
	}

	public Account getSource() {
		return debitAccount;
	}

	public Account getProduct() {
		return debitAccount;
	}

	public Account getTarget() {
		return target;
	}

	public void setConcepts(ConceptItem[] concepts) {
		this.concepts = concepts;
	}

	public String getDate() {
		return date;
	}

	public String getReference() {
		return reference;
	}

	public String getReceiptNumber() {
		return reference;
	}
}
