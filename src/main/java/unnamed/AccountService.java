package unnamed;

import java.util.ArrayList;

/**
 * Productos de la sesion para la lista de una transferencia.
 */
public class AccountService {

	/** Las cuentas y luego los encargos de carteras de esa clase; el destino (2) no repite el origen. */
	public static Account[] load(int type, int state) {
		SessionManager session = SessionManager.getInstance();
		ArrayList<Account> list = new ArrayList<Account>();
		for (AccountList accounts : new AccountList[] { session.getAccounts(), session.getFiduciaryAccounts() }) {
			for (Account account : accounts.getList()) {
				if (AccountTypeMapper.accepts(type, account) && (state != 2 || !account.getNumber().equals(session.getSourceAccount().getNumber()))) {
					list.add(account);
				}
			}
		}
		return list.toArray(new Account[list.size()]);
	}
}
