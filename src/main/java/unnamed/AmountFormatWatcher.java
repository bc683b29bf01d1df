package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * Valor en pesos enteros mientras se escribe: solo digitos, con "," entre miles (1,250,000).
 */
public class AmountFormatWatcher implements TextWatcher {
	private final EditText field;

	public AmountFormatWatcher(EditText field) {
		this.field = field;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = s.toString().split("\\.")[0].replaceAll("[^0-9]", "");
		String text = digits.isEmpty() ? "" : new DecimalFormat("#,###").format(Long.parseLong(digits));
		if (!text.equals(s.toString())) {
			field.removeTextChangedListener(this);
			field.setText(text);
			field.setSelection(text.length());
			field.addTextChangedListener(this);
		}
	}
}
