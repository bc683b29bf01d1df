package unnamed;

/**
 * Paso con dos opciones (valor fijo o sin valor; tipo y numero de cuenta): icono del paso, estado
 * de cada opcion (0 sin marca), si esta activo, titulo y texto de las opciones.
 */
public class BeneficiaryStepRow extends StepRow {
	public int icon, statusIcon, subStatusIcon;
	public boolean enabled;
	public String title, option1, option2;

	public BeneficiaryStepRow(int icon, int statusIcon, int subStatusIcon, boolean enabled, int step, String title, String option1, String option2) {
		this.icon = icon;
		this.statusIcon = statusIcon;
		this.subStatusIcon = subStatusIcon;
		this.enabled = enabled;
		this.title = title;
		this.option1 = option1;
		this.option2 = option2;
	}
}
