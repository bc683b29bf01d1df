package unnamed;

/**
 * Otro nombre de ActionType: Logging.LogLevel es el mismo nivel del registro.
 */
public class Logging extends ActionType {
}
