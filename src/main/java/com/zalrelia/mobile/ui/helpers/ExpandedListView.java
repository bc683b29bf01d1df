package com.zalrelia.mobile.ui.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Clase UI que define un grupo de vista de lista que se expande al maximo de
 * su tamaño.
 */
public class ExpandedListView extends ListView {
	// Atributos
	private int preLength = 0;
	private ViewGroup.LayoutParams savedLayoutParams;

	/**
	 * Constructor de la clase.
	 * @param context Objeto contexto donde se creo la vista de lista.
	 * @param attrs Atributos extraidos del XML.
	 */
	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Resizes only when the item count changes, because setLayoutParams requests a new layout
		// and redraw.
		if (getCount() != preLength) {
			preLength = getCount();
			savedLayoutParams = this.getLayoutParams();
			// Every row is assumed to be as tall as the first child, so 5 items of 40 px give 200
			// px. An empty list gives 0.
			savedLayoutParams.height = getCount()
					* (preLength > 0 ? getChildAt(0).getHeight() : 0);
			this.setLayoutParams(savedLayoutParams);
		}
		super.onDraw(canvas);
	}
}
