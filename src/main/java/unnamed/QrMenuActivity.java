package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.contenido.mas.qr.GenerateQRCustomActivity;
import com.zalrelia.mobile.ui.qr.ConfigurateFastPayActivity;
import com.zalrelia.mobile.ui.qr.GenerateQRActivity;
import com.zalrelia.mobile.ui.qr.LoginFastPayActivity;

/**
 * Menu QR: generar el QR de una cuenta propia, pagar con QR (el lector), pago rapido, configurar
 * el pago rapido y QR personalizado. Cada flujo empieza con sus datos de nuevo.
 */
public class QrMenuActivity extends BaseActivity {
	private static final int[] BUTTONS = { R.id.button_qr_generar, R.id.button_qr_pagar, R.id.button_qr_pago_rapido, R.id.button_qr_configurar,
			R.id.button_qr_personalizado };
	private static final Class<?>[] SCREENS = { GenerateQRActivity.class, QrReaderActivity.class, LoginFastPayActivity.class,
			ConfigurateFastPayActivity.class, GenerateQRCustomActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_menu);
		// Parte de Transferencias: sus operaciones se autorizan como transferencias
		ActivityCloser.getInstance().setFlowId(1);
		((TextView) findViewById(R.id.textview_subtitulo)).setText(R.string.txtTransferQR);
		findViewById(R.id.btnSalir).setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < BUTTONS.length; i++) {
			if (v.getId() == BUTTONS[i]) {
				NavigationHelper.getInstance().resetState();
				startActivity(new Intent(this, SCREENS[i]).putExtra("state", 0));
			}
		}
		if (v == backButton) {
			finish();
		}
	}
}
