package unnamed;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.TransferirActivity;

/**
 * Productos del destino: su lista (modo 2).
 */
public class DestinationHandler extends OriginHandler {

	/**
	 * Follows the OriginHandler flow with the step-two icon, the destination text and mode 2.
	 */
	public DestinationHandler(TransferirActivity activity) {
		super(activity, R.drawable.dos_amarillo, R.string.txtProDest, 2);
	}
}
