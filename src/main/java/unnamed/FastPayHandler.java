/*
 * Handles the account answer of the fast-pay setup. An answer or an error both clear
 * accountsRequested. On an answer, the accounts are stored on the screen's account holder before
 * AccListActivity opens.
 */
package unnamed;

import android.content.Intent;

import com.zalrelia.mobile.ui.qr.AccListActivity;
import com.zalrelia.mobile.ui.qr.ConfigurateFastPayActivity;

import org.json.JSONObject;

/**
 * Cuentas para el pago rapido: llegadas, abre la lista de productos a debitar.
 */
public class FastPayHandler extends ResponseHandler {

	public FastPayHandler(ConfigurateFastPayActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		// The flag is cleared first, as in onError, so that a later request can run.
		NavigationHelper.accountsRequested = false;
		ConfigurateFastPayActivity.getAccount((ConfigurateFastPayActivity) activity).accounts = NavigationHelper.getInstance().getAccounts(1);
		activity.startActivity(new Intent(activity, AccListActivity.class));
	}

	@Override
	protected void onError() {
		NavigationHelper.accountsRequested = false;
	}
}
