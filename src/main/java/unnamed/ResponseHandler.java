package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrelia.mobile.ui.qr.AccListActivity;
import com.zalrelia.mobile.ui.qr.PaymentQRActivity;

import org.json.JSONObject;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.pagofacturas.InfoConfirmPagaCuentaActivity;

/**
 * Respuesta del servidor a una pantalla: libera las banderas de ocupado y la carga; un error
 * muestra el mensaje del servidor, una respuesta correcta va a onAnswer (la del pago de una
 * factura con conceptos, a su comprobante).
 */
public class ResponseHandler extends Handler {
	protected final BaseActivity activity;
	private PaymentQRActivity payment;

	public ResponseHandler(BaseActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	/** Cuentas para pagar un QR: llegadas, abre la lista de productos a debitar. */
	public ResponseHandler(PaymentQRActivity activity) {
		this((BaseActivity) activity);
		payment = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		NavigationHelper.getInstance().resetFlags();
		activity.hideLoading();
		if (msg.what == 0) {
			onAnswer(msg.obj instanceof JSONObject ? (JSONObject) msg.obj : new JSONObject());
		} else {
			onError();
			activity.setErrorMessage((String) msg.obj);
			activity.showErrorDialog();
		}
	}

	protected void onAnswer(JSONObject answer) {
		if (payment != null) {
			PaymentQRActivity.getTransferData(payment).accounts = NavigationHelper.getInstance().getAccounts(1);
			payment.startActivity(new Intent(payment, AccListActivity.class));
		}
		if (activity instanceof InfoConfirmPagaCuentaActivity) {
			InfoConfirmPagaCuentaActivity.handleResponse((InfoConfirmPagaCuentaActivity) activity, activity.getString(R.string.titleFactura));
		}
	}

	protected void onError() {
	}
}
