/*
 * Groups the integer part of a typed amount with commas, leaves any decimal part as typed, and
 * rewrites the field only when the grouped text differs.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Separa los miles de un valor con "," mientras se escribe (quien lo lee quita las comas).
 */
public class AmountFormatWatcher implements TextWatcher {
	private final EditText field;
	private boolean editing;

	public AmountFormatWatcher(EditText field) {
		this.field = field;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable text) {
		if (editing) {
			return;
		}
		String plain = text.toString().replace(",", "");
		int dot = plain.indexOf('.');
		String whole = dot < 0 ? plain : plain.substring(0, dot);
		StringBuilder grouped = new StringBuilder(whole);
		// Inserting from the right keeps earlier indices valid: 1234567 gets a comma at index 4,
		// then at index 1, giving 1,234,567.
		for (int i = whole.length() - 3; i > 0; i -= 3) {
			grouped.insert(i, ',');
		}
		String formatted = grouped + (dot < 0 ? "" : plain.substring(dot));
		if (!formatted.equals(text.toString())) {
			// replace() fires this watcher again, and this flag makes that nested call return at
			// once.
			editing = true;
			text.replace(0, text.length(), formatted);
			editing = false;
		}
	}
}
