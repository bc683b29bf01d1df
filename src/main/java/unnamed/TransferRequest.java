package unnamed;

/**
 * Comprobante que se envia por correo (Notificaciones): tipo de operacion, valor, referencia y producto destino.
 */
public class TransferRequest {
	public String amount, reference, type, destinationNumber;
}
