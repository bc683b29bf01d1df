package unnamed;

/**
 * Paso que muestra datos ya dados (el beneficiario de un QR): icono, estado, si esta activo, su
 * numero (tag), titulo y hasta cuatro lineas.
 */
public class StepRowHeader extends StepRow {
	public int icon, statusIcon, id;
	public boolean enabled;
	public String title, lines;

	public StepRowHeader(int icon, int statusIcon, int actionIcon, boolean enabled, int id, int step, String title, String line1, String line2,
			String line3, String line4) {
		this.icon = icon;
		this.statusIcon = statusIcon;
		this.enabled = enabled;
		this.id = id;
		this.title = title;
		lines = (line1 + "\n" + line2 + "\n" + line3 + "\n" + line4).trim();
	}
}
