package unnamed;

/**
 * Contraorden de cheques en la sesion: la cuenta corriente elegida y el cheque, o el rango, a
 * contraordenar (sin fin para un solo cheque).
 */
public class ChequeContext {
	String start = "", end = "";

	public Account getAccount() {
		return SessionManager.getInstance().getCurrentAccount();
	}

	public String getChequeStart() {
		return start;
	}

	public String getChequeEnd() {
		return end;
	}
}
