package unnamed;

/**
 * Consulta de una factura al convenio: la factura.
 */
public class InvoiceRequest {
	Invoice invoice;

	/** El servidor no la pide: no se guarda. */
	public void setOperation(String operation) {
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}
}
