package unnamed;

/**
 * Niveles de un mensaje del registro.
 */
public class LogSeverity {

	public enum Level {
		DEBUG
	}
}
