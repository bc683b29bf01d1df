package unnamed;

/**
 * El pago en curso (AppState.transaction): uno por flujo de pago, lo leen todos sus nombres.
 */
public class Transaction extends PaymentData {
}
