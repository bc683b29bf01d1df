package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Da formato a un valor entero mientras se escribe: solo digitos, con "," cada tres (1,250,000).
 */
public class AmountFormatWatcher implements TextWatcher {
	private final EditText field;

	public AmountFormatWatcher(EditText field) {
		this.field = field;
	}

	@Override
	public void afterTextChanged(Editable text) {
		String digits = text.toString().replaceAll("[^0-9]", "").replaceFirst("^0+(?=.)", "");
		StringBuilder formatted = new StringBuilder(digits);
		for (int i = digits.length() - 3; i > 0; i -= 3) {
			formatted.insert(i, ',');
		}
		if (!formatted.toString().equals(text.toString())) {
			field.removeTextChangedListener(this);
			field.setText(formatted);
			field.setSelection(field.length());
			field.addTextChangedListener(this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
