package unnamed;

/**
 * Pago rapido: la cuenta que se debita, su valor maximo por pago y el numero de pagos; una vez
 * registrada en el servidor, su registro, nombre para elegirla (name) y saldo que puede pagar.
 */
public class AccountSelection {
	public String name = "", registration;
	public Account account = new Account(), product;
	public Account[] accounts;
	public long maxValue, balance;
	public int transactionNumber;
}
