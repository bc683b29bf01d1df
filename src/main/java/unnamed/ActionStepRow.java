package unnamed;

/**
 * Paso de un flujo: icono del numero, titulo, valor elegido, accion (1 origen, 2 destino, 3
 * valor), si esta activo e icono de estado.
 */
public class ActionStepRow extends StepRow {
	public int icon, actionType, step, statusIcon, stepNumber;
	// La accion con los nombres que leen las pantallas de pagos
	public int type, kind, stepId;
	public String title, label;
	public boolean enabled;

	public ActionStepRow(int icon, String title, String label, int actionType, boolean enabled, int step, int statusIcon) {
		this.icon = icon;
		this.title = title;
		this.label = label;
		this.actionType = this.type = this.kind = this.stepId = actionType;
		this.step = step;
		this.enabled = enabled;
		this.statusIcon = statusIcon;
		this.stepNumber = actionType;
	}

	/** Con la bandera de si la fila se puede tocar (BloqueoActivity da la misma de enabled). */
	public ActionStepRow(int icon, String title, String label, int actionType, boolean enabled, int step, int statusIcon, boolean clickable) {
		this(icon, title, label, actionType, enabled && clickable, step, statusIcon);
	}
}
