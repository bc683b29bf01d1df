package unnamed;

/**
 * Niveles del registro (Formatter.log) con el nombre que usan algunas pantallas.
 */
public class Logger {
	public interface LogLevel {
		ActionType.LogLevel ERROR = ActionType.LogLevel.ERROR;
	}
}
