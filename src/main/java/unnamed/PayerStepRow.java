package unnamed;

/**
 * Paso del pagador y el local: el pagador es el texto del paso, el local va debajo.
 */
public class PayerStepRow extends ActionStepRow {
	public String localText;

	public PayerStepRow(int icon, String title, String payerText, String localText, int actionType, boolean enabled, int step, int statusIcon,
			int localIcon) {
		super(icon, title, payerText, actionType, enabled, step, statusIcon);
		this.localText = localText;
	}
}
