package unnamed;

/**
 * Valor de un pago digitado en la pantalla de valor: su codigo de moneda, texto, valor y moneda.
 */
public class PaymentInfo {
	String code, label, currency;
	double amount;

	public double getAmount() {
		return amount;
	}
}
