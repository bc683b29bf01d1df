package unnamed;

/**
 * Tag de una fila que se elige por prefijo + numero; los titulos no tienen prefijo.
 */
public class AccountTag {
	public String prefix, number;

	AccountTag(String prefix, String number) {
		this.prefix = prefix;
		this.number = number;
	}
}
