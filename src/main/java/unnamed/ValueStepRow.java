package unnamed;

/**
 * Paso con un valor: ademas del texto del paso, la etiqueta del valor y el valor.
 */
public class ValueStepRow extends ActionStepRow {
	public String valueLabel, value;

	public ValueStepRow(int icon, String title, String hint, String valueLabel, String value, int actionType, boolean enabled, int step, int statusIcon) {
		super(icon, title, hint, actionType, enabled, step, statusIcon);
		this.valueLabel = valueLabel;
		this.value = value;
	}
}
