package unnamed;

/**
 * Fila de una lista de productos: titulo (AccountHeaderRow) o producto (AccountType).
 */
public abstract class AccountTypeBase {
}
