package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrelia.mobile.ui.helpers.ButtonList;

import java.util.ArrayList;

/**
 * Filas de menu (layout seguridadrow): boton de ayuda (TYPE_PRIMARY) y boton de la opcion
 * (TYPE_SECONDARY), con la posicion de la fila y la opcion como tag. Los clics van al contexto.
 */
public class MenuAdapter extends ArrayAdapter<Object> {
	private final int layout;

	public MenuAdapter(Context context, int layout, MenuOption[] options) {
		super(context, layout, options);
		this.layout = layout;
	}

	/** Menu Mas: filas con icono y texto. */
	public MenuAdapter(Context context, int layout, ArrayList<AccountType> items) {
		super(context, layout, new ArrayList<Object>(items));
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(layout, parent, false);
		if (getItem(position) instanceof AccountType) {
			view.getChildAt(0).setBackgroundResource(((AccountType) getItem(position)).icon);
			((TextView) view.getChildAt(1)).setText(((AccountType) getItem(position)).name);
			return view;
		}
		MenuOption option = (MenuOption) getItem(position);
		View.OnClickListener listener = (View.OnClickListener) getContext();
		ButtonList info = (ButtonList) view.getChildAt(0);
		info.type = ButtonList.TYPE_PRIMARY;
		info.setBackgroundResource(option.icon);
		ButtonList select = (ButtonList) view.getChildAt(1);
		select.type = ButtonList.TYPE_SECONDARY;
		select.setText(option.label);
		for (ButtonList button : new ButtonList[] { info, select }) {
			button.position = position;
			button.setTag(option);
			button.setOnClickListener(listener);
		}
		return view;
	}
}
