package unnamed;

/**
 * Paso con sublineas (layout stepsrow3): numero del paso, titulo y cuatro lineas que se tocan;
 * con el nivel pasado de 1 (la cuenta completa) las lineas llevan el icono de hecho.
 */
public class StepRowHeader extends StepRow {
	public int stepImage;
	public int[] icons;
	public boolean enabled;
	public String title;
	public String[] lines;

	public StepRowHeader(int stepImage, int doneIcon, int linkIcon, boolean enabled, int level, int subLevel, String title, String line1, String line2,
			String line3, String line4) {
		this(stepImage, enabled, title, new String[] { line1, line2, line3, line4 }, new int[4]);
		java.util.Arrays.fill(icons, level > 1 ? doneIcon : linkIcon);
	}

	StepRowHeader(int stepImage, boolean enabled, String title, String[] lines, int[] icons) {
		this.stepImage = stepImage;
		this.enabled = enabled;
		this.title = title;
		this.lines = lines;
		this.icons = icons;
	}
}
