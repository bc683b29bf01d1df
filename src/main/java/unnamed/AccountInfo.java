package unnamed;

import org.json.JSONObject;

/**
 * Transferencia a un celular en curso: producto origen, tipo de cuenta y numero destino, valor.
 * destination y destinationProduct son la misma cuenta destino.
 */
public class AccountInfo {
	public String sourceName = "", sourceNumber = "", accountType = "", destinationNumber = "";
	public Account sourceProduct = new Account(new JSONObject()), sourceAccount = sourceProduct;
	public Account destination = new Account(new JSONObject()), destinationProduct = destination;
	public Account[] accounts = new Account[0], accountFilter = accounts;
	public long amount;
}
