package unnamed;

/**
 * Otro nombre de ActionType: AppLog.LogLevel es el mismo nivel del registro.
 */
public class AppLog extends ActionType {
}
