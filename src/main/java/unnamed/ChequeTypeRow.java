package unnamed;

/**
 * Paso del tipo de contraorden: un cheque o un rango, cada uno con su texto e icono.
 */
public class ChequeTypeRow extends StepRow {
	public int icon, singleIcon, rangeIcon;
	public String title, singleLabel, rangeLabel;
	public boolean enabled;

	public ChequeTypeRow(int icon, String title, String singleLabel, int singleIcon, String rangeLabel, int rangeIcon, boolean enabled) {
		this.icon = icon;
		this.title = title;
		this.singleLabel = singleLabel;
		this.singleIcon = singleIcon;
		this.rangeLabel = rangeLabel;
		this.rangeIcon = rangeIcon;
		this.enabled = enabled;
	}
}
