package unnamed;

/**
 * Tipos de las acciones registradas.
 */
public class ActionType {
	public enum LogLevel { INFO, WARNING, DEBUG, ERROR }

	/** Demo que se muestra: la del inicio o la del menu Mas. */
	public enum DemoType { DEMO_INICIO, DEMO_MAS }

	/** Origen de la demo: los mismos valores de DemoType. */
	public interface DemoOrigin {
		DemoType DEMO_INICIO = DemoType.DEMO_INICIO, DEMO_MAS = DemoType.DEMO_MAS;
	}
}
