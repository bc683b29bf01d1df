package unnamed;

/**
 * Paso de los conceptos: cantidad, total y la lista que se despliega.
 */
public class ConceptStepRow extends ActionStepRow {
	public String totalText;
	public ConceptItem[] concepts;

	public ConceptStepRow(int icon, String title, String conceptText, String totalText, ConceptItem[] concepts, int actionType, boolean enabled,
			int step, int statusIcon, int linkIcon) {
		super(icon, title, conceptText, actionType, enabled, step, statusIcon);
		this.totalText = totalText;
		this.concepts = concepts;
	}
}
