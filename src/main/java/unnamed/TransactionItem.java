package unnamed;

/**
 * Una transaccion pendiente del ingreso.
 */
public class TransactionItem {
}
