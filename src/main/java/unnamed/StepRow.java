package unnamed;

/**
 * Base de las filas de las listas de pasos y de cuentas.
 */
public abstract class StepRow {
}
