package unnamed;

import android.content.Intent;

import com.zalrelia.mobile.ui.qr.AccListActivity;
import com.zalrelia.mobile.ui.qr.GenerateQRActivity;

import org.json.JSONObject;

/**
 * Cuentas para un QR de cuenta propia: llegadas, abre la lista de productos de destino.
 */
public class GenerateHandler extends ResponseHandler {

	public GenerateHandler(GenerateQRActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		NavigationHelper.accountsRequested = false;
		GenerateQRActivity.getTransaction((GenerateQRActivity) activity).accounts = NavigationHelper.getInstance().getAccounts(1);
		activity.startActivity(new Intent(activity, AccListActivity.class));
	}

	@Override
	protected void onError() {
		NavigationHelper.accountsRequested = false;
	}
}
