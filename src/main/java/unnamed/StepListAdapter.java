package unnamed;

import android.content.Context;

/**
 * Filas de pasos (StepsAdapter) con el nombre que usa la entrada del pago de facturas.
 */
public class StepListAdapter extends StepsAdapter {

	public StepListAdapter(Context context, int layout, StepRow[] steps) {
		super(context, layout, steps);
	}
}
