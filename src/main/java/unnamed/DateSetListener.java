package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.zalrelia.mobile.ui.BusquedaMovimientosActivity;

/**
 * Fecha elegida en el calendario de la busqueda: la pantalla la espera con el mes desde 1.
 */
public class DateSetListener implements DatePickerDialog.OnDateSetListener {
	private final BusquedaMovimientosActivity screen;

	public DateSetListener(BusquedaMovimientosActivity activity) {
		screen = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		screen.onDatePicked(year, month + 1, day);
	}
}
