package unnamed;

/**
 * Producto que se inscribe, con los nombres que lee el comprobante: banco, tipo de cuenta, producto
 * (referenceValue), numero, titular, tipo (beneficiaryName) y numero de documento.
 */
public class RegistrationData {
	public String bank = "", accountType = "", referenceValue = "", accountNumber = "", accountName = "", beneficiaryName = "",
			documentNumber = "";
}
