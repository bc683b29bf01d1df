package unnamed;

/**
 * Comprobante que se envia por correo: tipo de transaccion, valor y producto destino.
 */
public class TransferRequest {
	public String amount = "", destinationNumber = "", type = "";
}
