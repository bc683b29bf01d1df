package unnamed;

/**
 * Consulta de una factura al convenio: operacion (updConv, selIdFact) y la factura.
 */
public class InvoiceRequest {
	String operation;
	Invoice invoice;

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}
}
