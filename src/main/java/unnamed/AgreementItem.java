package unnamed;

/**
 * Convenio elegible en la lista de productos de un pago de facturas: clave y sufijo.
 */
public class AgreementItem {
	public String code, codeSuffix;
}
