package unnamed;

import org.json.JSONObject;

/**
 * Una cartera colectiva del usuario.
 */
public class FundData {
	private final String title, fundId, type;
	private final AccountAmount balance;

	/**
	 * Missing string keys become empty strings through optString. A missing "balance" object
	 * reaches AccountAmount as null.
	 */
	FundData(JSONObject json) {
		title = json.optString("title");
		fundId = json.optString("fundId");
		type = json.optString("type");
		balance = new AccountAmount(json.optJSONObject("balance"));
	}

	public String getFundTitle() {
		return title;
	}

	public String getFundId() {
		return fundId;
	}

	public AccountAmount getBalance() {
		return balance;
	}

	public String getType() {
		return type;
	}
}
