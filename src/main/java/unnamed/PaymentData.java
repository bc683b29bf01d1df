package unnamed;

/**
 * El pago en curso, con el nombre que usan el pago de facturas con pagador local y el de la
 * tarjeta de otra persona.
 */
public class PaymentData extends Payment {
}
