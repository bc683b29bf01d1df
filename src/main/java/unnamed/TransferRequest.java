package unnamed;

/**
 * Comprobante que se envia por correo (Notificaciones): tipo de operacion, valor y referencia.
 */
public class TransferRequest {
	public String amount, reference, type;
}
