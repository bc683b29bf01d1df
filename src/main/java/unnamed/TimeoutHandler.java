package unnamed;

import com.zalrelia.mobile.ui.LoginPassActivity;

/**
 * Tiempo de espera del ingreso.
 */
public class TimeoutHandler extends ResponseHandler {

	public TimeoutHandler(LoginPassActivity activity) {
		super(activity);
	}
}
