package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Filas de pasos (layout stepsrow): numero, titulo, valor e icono de estado. La fila lleva su
 * ActionStepRow y sus clics van al contexto.
 */
public class StepsAdapter extends ArrayAdapter<StepRow> {
	private final int layout;

	public StepsAdapter(Context context, int layout, StepRow[] steps) {
		super(context, layout, steps);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layout, parent, false);
		ActionStepRow row = (ActionStepRow) getItem(position);
		view.getChildAt(0).setBackgroundResource(row.icon);
		((TextView) view.getChildAt(1)).setText(row.title);
		((TextView) view.getChildAt(2)).setText(row.label);
		view.getChildAt(3).setBackgroundResource(row.statusIcon);
		view.setEnabled(row.enabled);
		view.setTag(row);
		view.setOnClickListener((View.OnClickListener) getContext());
		return view;
	}
}
