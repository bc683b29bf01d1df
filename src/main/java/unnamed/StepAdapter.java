package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;

/**
 * Pasos de un asistente (con layout de opciones, los de los asistentes QR: layout de fila: numero, titulo, valor y estado; layout de opciones:
 * numero y titulo, y dos opciones con su boton y su estado). Cada fila o opcion lleva de tag su
 * numero: el de la accion, o la posicion de la fila (y la siguiente para la segunda opcion). Sus
 * clics van al contexto.
 */
public class StepAdapter extends StepsAdapter {
	private final int layout, radioLayout;

	/** Filas de pasos de BloqueoActivity: las mismas de StepsAdapter. */
	public StepAdapter(Context context, int layout, StepRow[] steps) {
		super(context, layout, steps);
		this.layout = layout;
		radioLayout = 0;
	}

	public StepAdapter(Context context, int layout, int radioLayout, ArrayList<StepRow> steps) {
		super(context, layout, steps.toArray(new StepRow[steps.size()]));
		this.layout = layout;
		this.radioLayout = radioLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (radioLayout == 0) {
			return super.getView(position, convertView, parent);
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		StepRow item = getItem(position);
		if (item instanceof BeneficiaryStepRow) {
			BeneficiaryStepRow row = (BeneficiaryStepRow) item;
			LinearLayout view = (LinearLayout) inflater.inflate(radioLayout, parent, false);
			LinearLayout header = (LinearLayout) view.getChildAt(0);
			header.getChildAt(0).setBackgroundResource(row.stepImage);
			((TextView) header.getChildAt(1)).setText(row.title);
			option((RelativeLayout) view.getChildAt(1), row.lines[0], row.icons[0], row.enabled, position);
			option((RelativeLayout) view.getChildAt(2), row.lines[1], row.icons[1], row.enabled, position + 1);
			return view;
		}
		RelativeLayout view = (RelativeLayout) inflater.inflate(layout, parent, false);
		if (item instanceof StepRowHeader) {
			StepRowHeader row = (StepRowHeader) item;
			fill(view, row.stepImage, row.title, TextUtils.join("\n", row.lines).trim(), row.icons[0], row.enabled, position);
		} else {
			ActionStepRow row = (ActionStepRow) item;
			fill(view, row.icon, row.title, row.label, row.statusIcon, row.enabled, row.actionType);
		}
		return view;
	}

	private void fill(RelativeLayout view, int icon, String title, String text, int status, boolean enabled, int tag) {
		view.getChildAt(0).setBackgroundResource(icon);
		((TextView) view.getChildAt(1)).setText(title);
		((TextView) view.getChildAt(2)).setText(text);
		view.getChildAt(3).setBackgroundResource(status);
		view.setEnabled(enabled);
		view.setTag(tag);
		view.setOnClickListener((View.OnClickListener) getContext());
	}

	private void option(RelativeLayout view, String text, int status, boolean enabled, int tag) {
		view.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
		RadioButton radio = (RadioButton) view.getChildAt(0);
		radio.setChecked(status == R.drawable.chulo);
		radio.setEnabled(enabled);
		radio.setTag(tag);
		radio.setOnClickListener((View.OnClickListener) getContext());
		((TextView) view.getChildAt(1)).setText(text);
		view.getChildAt(2).setBackgroundResource(status);
		view.setEnabled(enabled);
		view.setTag(tag);
		view.setOnClickListener((View.OnClickListener) getContext());
	}
}
