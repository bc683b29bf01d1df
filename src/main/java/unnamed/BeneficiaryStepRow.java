package unnamed;

/**
 * Paso de dos lineas que se tocan (layout stepsrow3), cada una con su icono de estado.
 */
public class BeneficiaryStepRow extends StepRowHeader {

	public BeneficiaryStepRow(int stepImage, int icon1, int icon2, boolean enabled, int selectedRow, String title, String line1, String line2) {
		super(stepImage, enabled, title, new String[] { line1, line2 }, new int[] { icon1, icon2 });
	}
}
