package unnamed;

import android.content.Intent;

import com.zalrelia.mobile.ui.TransferenciasTabActivity;
import com.zalrelia.mobile.ui.TransferirActivity;
import com.zalrelia.mobile.ui.inscripcion.InscripcionMenuActivity;
import com.zalrelia.mobile.ui.transferenciasp2p.TransferenciaP2PActivity;

import org.json.JSONObject;

/**
 * Respuesta a la opcion del menu de transferencias: las del banco, a carteras y a otros bancos
 * siguen en TransferirActivity; la transferencia a un celular y la inscripcion de productos
 * empiezan de nuevo en su asistente.
 */
public class TransferTabHandler extends ResponseHandler {

	public TransferTabHandler(TransferenciasTabActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		int type = TransferirActivity.transferType;
		if (type == TransferenciasTabActivity.tabSameBank || type == TransferenciasTabActivity.tabInversion || type == TransferenciasTabActivity.tabOtros) {
			activity.startActivity(new Intent(activity, TransferirActivity.class));
		} else if (type == TransferenciasTabActivity.tabP2P) {
			AppState.getInstance().transferInfo = new AccountInfo();
			NavigationHelper.currentStep = 0;
			activity.startActivity(new Intent(activity, TransferenciaP2PActivity.class));
		} else if (type == TransferenciasTabActivity.tabInscripcion) {
			AppState state = AppState.getInstance();
			state.registration = state.inscriptionData = new InscriptionData();
			NavigationHelper.level = NavigationHelper.subLevel = 0;
			activity.startActivity(new Intent(activity, InscripcionMenuActivity.class));
		}
	}
}
