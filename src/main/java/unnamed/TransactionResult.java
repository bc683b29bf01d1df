/*
 * Holds a transaction's confirmation number and a mutable field map. The receipt number and the
 * reference both return the confirmation number, and the headers return that same field map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Resultado de una transaccion: comprobante y campos (DATETIME_TX "aaaa/MM/dd HH:mm:ss").
 */
public class TransactionResult {
	String confirmationNumber;
	final Map<String, Object> fields = new HashMap<String, Object>();

	public String getConfirmationNumber() {
		return confirmationNumber;
	}

	public Map<String, Object> getFields() {
		return fields;
	}

	public String getReceiptNumber() {
		return getConfirmationNumber();
	}

	public String getReference() {
		return getConfirmationNumber();
	}

	public Map<String, Object> getHeaders() {
		return getFields();
	}
}
