package com.zalrelia.mobile.ui.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Clase UI que define las propiedades de un boton de lista de cados.
 */
public class ButtonList extends Button {
	// Tipos de boton
	public static byte TYPE_PRIMARY = 1;
	/**
	 * These are the values used for type, which starts as TYPE_PRIMARY.
	 */
	public static byte TYPE_SECONDARY = 2;

	// Atributos
	public byte type = TYPE_PRIMARY;
	/**
	 * The list that creates the button sets position; this class never reads type or position.
	 */
	public int position = 0;

	/**
	 * Constructor de la clase.
	 * @param context Objeto contexto donde se creo el boton.
	 */
	public ButtonList(Context context) {
		super(context);
	}

	/**
	 * Constructor de la clase.
	 * @param context Objeto contexto donde se creo el boton.
	 * @param attrs Atributos extraidos del XML.
	 */
	public ButtonList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor de la clase.
	 * @param context Objeto contexto donde se creo el boton.
	 * @param attrs Atributos extraidos del XML.
	 * @param defStyle Estilo definido por defecto.
	 */
	public ButtonList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
