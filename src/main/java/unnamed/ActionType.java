package unnamed;

/**
 * Tipos de las acciones registradas.
 */
public class ActionType {
	public enum LogLevel { INFO, WARNING, DEBUG, ERROR }
}
