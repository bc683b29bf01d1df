package unnamed;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.SecondPassActivity;
import com.zalrelia.mobile.ui.SeguridadTabActivity;
import com.zalrelia.mobile.ui.TransferenciasTabActivity;
import com.zalrelia.mobile.ui.TransferirActivity;

import org.json.JSONObject;

/**
 * Respuesta a la segunda clave: si es correcta hace la operacion del flujo que la pidio, elegida por
 * el id del flujo (la pestana de la que sale); la respuesta de la operacion muestra el comprobante.
 */
public class SecondPassHandler extends ResponseHandler {

	public SecondPassHandler(SecondPassActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		activity.showLoading();
		switch (ActivityCloser.getInstance().getFlowId()) {
		case 1: // Transferencias; las del menu QR segun su asistente: pago con QR (46) o pago rapido (47)
		case 41:
			int screen = ActivityCloser.getInstance().getCurrentScreen();
			if (screen == 46) {
				ServerRequest.getInstance().payQr(new ReceiptHandler(activity, R.string.qrMenuPay));
			} else if (screen == 47) {
				ServerRequest.getInstance().registerFastPay(new ReceiptHandler(activity, R.string.txtConfigurateFastPayTitle));
			} else {
				int tab = TransferirActivity.transferType;
				String type = tab == TransferenciasTabActivity.tabInversion ? ActionType.TransactionType.T_CARTERAS
						: tab == TransferenciasTabActivity.tabOtros ? ActionType.TransactionType.T_OTROS : ActionType.TransactionType.T_ACC_BANCOLOMBIA;
				ServerRequest.getInstance().confirmTransfer(new ReceiptHandler(activity, R.string.txtOtraTransferencia, type));
			}
			break;
		case 14: // Pagos: un producto propio o la tarjeta de otra persona
			ServerRequest.getInstance().sendProductPayment(new ReceiptHandler(activity, R.string.txtOtroPago));
			break;
		case 12: // Seguridad: contraorden de cheques o bloqueo de la tarjeta elegida
			if (SeguridadTabActivity.selectedOption == 3) {
				ServerRequest.getInstance().sendChequeStop(new ReceiptHandler(activity, R.string.txtOtraContraorden));
			} else {
				ServerRequest.getInstance().sendBlockRequest(new ReceiptHandler(activity, R.string.txtOtroBloqueo),
						SessionManager.getInstance().getCard().getNumber(), "BLOCK_REQUEST_CARD");
			}
			break;
		}
	}
}
