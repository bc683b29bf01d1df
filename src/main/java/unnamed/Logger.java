package unnamed;

/**
 * Otro nombre de ActionType: Logger.LogLevel es el mismo nivel del registro.
 */
public class Logger extends ActionType {
}
