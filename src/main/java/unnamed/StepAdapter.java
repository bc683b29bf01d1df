package unnamed;

import android.content.Context;

/**
 * Filas de pasos de BloqueoActivity: las mismas de StepsAdapter.
 */
public class StepAdapter extends StepsAdapter {

	public StepAdapter(Context context, int layout, StepRow[] steps) {
		super(context, layout, steps);
	}
}
