package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

/**
 * Filas de pasos (layout stepsrow): numero, titulo, valor e icono de estado. La fila lleva su
 * ActionStepRow y sus clics van al contexto. Con el layout stepsrow3 cada linea que se toca lleva
 * su indice (Integer) contado sobre toda la lista: un ActionStepRow es una linea, un StepRowHeader
 * tiene las suyas bajo su titulo.
 */
public class StepsAdapter extends ArrayAdapter<StepRow> {
	private final int layout;

	public StepsAdapter(Context context, int layout, StepRow[] steps) {
		super(context, layout, steps);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (layout == R.layout.stepsrow3) {
			return lines(position, parent);
		}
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

	private View lines(int position, ViewGroup parent) {
		int index = 0;
		for (int i = 0; i < position; i++) {
			index += getItem(i) instanceof StepRowHeader ? ((StepRowHeader) getItem(i)).lines.length : 1;
		}
		LinearLayout box = new LinearLayout(getContext());
		box.setOrientation(LinearLayout.VERTICAL);
		StepRow item = getItem(position);
		if (item instanceof ActionStepRow) {
			ActionStepRow row = (ActionStepRow) item;
			box.addView(line(parent, row.icon, row.title, row.label, row.statusIcon, row.enabled, index));
		} else {
			StepRowHeader row = (StepRowHeader) item;
			box.addView(line(parent, row.stepImage, row.title, "", 0, row.enabled, null));
			for (int i = 0; i < row.lines.length; i++) {
				box.addView(line(parent, 0, "", row.lines[i], row.icons[i], row.enabled, index + i));
			}
		}
		return box;
	}

	private View line(ViewGroup parent, int icon, String title, String value, int statusIcon, boolean enabled, Integer tag) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layout, parent, false);
		view.getChildAt(0).setBackgroundResource(icon);
		((TextView) view.getChildAt(1)).setText(title);
		((TextView) view.getChildAt(2)).setText(value);
		view.getChildAt(3).setBackgroundResource(statusIcon);
		view.setEnabled(enabled);
		if (tag != null) {
			view.setTag(tag);
			view.setOnClickListener((View.OnClickListener) getContext());
		}
		return view;
	}
}
