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
 * ActionStepRow y sus clics van al contexto, o al listener dado. Las filas de valor, de pagador
 * y de conceptos tienen su propio layout, con los mismos cuatro primeros hijos y sus textos
 * despues; la de conceptos, un boton "Desplegar" y la lista que despliega. Con el layout stepsrow3
 * cada linea que se toca lleva su indice (Integer) contado sobre toda la lista: un ActionStepRow
 * es una linea, un StepRowHeader tiene las suyas bajo su titulo.
 */
public class StepsAdapter extends ArrayAdapter<StepRow> {
	private final int layout, valueLayout, conceptLayout;
	private final View.OnClickListener listener;

	public StepsAdapter(Context context, int layout, StepRow[] steps) {
		this(context, layout, layout, layout, steps, (View.OnClickListener) context);
	}

	public StepsAdapter(Context context, int layout, int valueLayout, StepRow[] steps, View.OnClickListener listener) {
		this(context, layout, valueLayout, layout, steps, listener);
	}

	public StepsAdapter(Context context, int layout, int valueLayout, int conceptLayout, StepRow[] steps, View.OnClickListener listener) {
		super(context, layout, steps);
		this.layout = layout;
		this.valueLayout = valueLayout;
		this.conceptLayout = conceptLayout;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (layout == R.layout.stepsrow3) {
			return lines(position, parent);
		}
		ActionStepRow row = (ActionStepRow) getItem(position);
		int rowLayout = row instanceof ConceptStepRow ? conceptLayout : row instanceof ValueStepRow || row instanceof PayerStepRow ? valueLayout : layout;
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
		view.getChildAt(0).setBackgroundResource(row.icon);
		((TextView) view.getChildAt(1)).setText(row.title);
		((TextView) view.getChildAt(2)).setText(row.label);
		view.getChildAt(3).setBackgroundResource(row.statusIcon);
		if (row instanceof ValueStepRow) {
			((TextView) view.getChildAt(4)).setText(((ValueStepRow) row).valueLabel);
			((TextView) view.getChildAt(5)).setText(((ValueStepRow) row).value);
		} else if (row instanceof PayerStepRow) {
			((TextView) view.getChildAt(4)).setText(((PayerStepRow) row).localText);
		} else if (row instanceof ConceptStepRow) {
			ConceptStepRow concepts = (ConceptStepRow) row;
			((TextView) view.getChildAt(4)).setText(concepts.totalText);
			view.getChildAt(5).setTag("Desplegar");
			view.getChildAt(5).setOnClickListener(listener);
			StringBuilder list = new StringBuilder();
			for (int i = 0; concepts.concepts != null && i < concepts.concepts.length; i++) {
				list.append(concepts.concepts[i].getName()).append(": ").append(concepts.concepts[i].getValue()).append('\n');
			}
			((TextView) ((ViewGroup) view.getChildAt(6)).getChildAt(0)).setText(list.toString().trim());
		}
		view.setEnabled(row.enabled);
		view.setTag(row);
		view.setOnClickListener(listener);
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
			view.setOnClickListener(listener);
		}
		return view;
	}
}
