package unnamed;

/**
 * Un error local, por su codigo; el texto es el recurso error_codigo.
 */
public class ErrorInfo {
	public final String code;

	public ErrorInfo(String code) {
		this.code = code;
	}
}
