package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.helpers.AlertDialogActivity;
import com.zalrelia.mobile.ui.qr.PaymentQRActivity;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Lector QR: pide una foto a la camara del sistema, lee su codigo QR y, si es de un QR de la
 * aplicacion, abre el pago a la cuenta que nombra (con la cuenta del pago rapido si viene de el);
 * si no, avisa y cierra la sesion (AlertDialogActivity).
 */
public class QrReaderActivity extends BaseActivity {
	private static final int PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background);
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			try {
				pay(new JSONObject(Formatter.decode(read((Bitmap) data.getExtras().get("data")))));
			} catch (Exception e) {
				Formatter.log("QR: " + e, ActionType.LogLevel.INFO);
				startActivity(new Intent(this, AlertDialogActivity.class));
			}
		}
		finish();
	}

	/** El texto del codigo QR de la imagen. */
	private static String read(Bitmap picture) throws Exception {
		int[] pixels = new int[picture.getWidth() * picture.getHeight()];
		picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)));
		return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
	}

	/** Llena el pago con el QR y lo abre: en el paso del valor si el QR no lo trae. */
	private void pay(JSONObject qr) {
		NavigationHelper.getInstance().resetState();
		NavigationHelper.accountPreselected = getIntent().getBooleanExtra("fastPay", false)
				&& NavigationHelper.getInstance().getSelectedAccount() != null;
		TransferData transfer = AppState.getInstance().qrTransfer;
		Account account = new Account();
		account.setTypeCode(qr.optString("sAccTypeCode"));
		transfer.destination.number = qr.optString("sAccNumber");
		transfer.destination.accountType = account.getTypeName();
		transfer.beneficiaryName = qr.optString("sUserName");
		transfer.reference = qr.optString("sReference");
		transfer.amount = qr.optLong("lAmount");
		transfer.amountType = transfer.amount > 0 ? ActionType.AmountType.FIXED_VALUE : ActionType.AmountType.OPEN_VALUE;
		startActivity(new Intent(this, PaymentQRActivity.class).putExtra("state", transfer.amount > 0 ? 2 : 1));
	}
}
