/*
 * Strips from the QR reference field every character that is not a Unicode letter, digit or space,
 * rewriting the field only when something was removed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalrelia.mobile.ui.qr.EnterValueActivity;

/**
 * Referencia de un QR: solo letras, digitos y espacios.
 */
public class ReferenceTextWatcher implements TextWatcher {
	private final EnterValueActivity activity;

	public ReferenceTextWatcher(EnterValueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, "Pago #12!" becomes "Pago 12".
		String text = s.toString().replaceAll("[^\\p{L}\\p{N} ]", "");
		if (!text.equals(s.toString())) {
			EditText field = EnterValueActivity.getEditText(activity);
			// Detaching during setText keeps this watcher from reacting to its own edit; the
			// cursor then moves to the end.
			field.removeTextChangedListener(this);
			field.setText(text);
			field.setSelection(text.length());
			field.addTextChangedListener(this);
		}
	}
}
