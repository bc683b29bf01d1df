/*
 * Parses a balances answer into two arrays, accounts and funds, each built element by element from
 * its JSON array; a missing key gives an empty array.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Respuesta de saldos: las cuentas del usuario y sus carteras colectivas.
 */
public class AccountsData {
	private final AccountData[] accounts;
	private final FundData[] funds;

	AccountsData(JSONObject answer) {
		JSONArray list = answer.optJSONArray("accounts");
		accounts = new AccountData[list == null ? 0 : list.length()];
		for (int i = 0; i < accounts.length; i++) {
			accounts[i] = new AccountData(list.optJSONObject(i));
		}
		list = answer.optJSONArray("funds");
		funds = new FundData[list == null ? 0 : list.length()];
		for (int i = 0; i < funds.length; i++) {
			funds[i] = new FundData(list.optJSONObject(i));
		}
	}

	public AccountData[] getAccounts() {
		return accounts;
	}

	/**
	 * Returns the funds array under another getter name.
	 */
	public FundData[] getOtherAccounts() {
		return funds;
	}
}
