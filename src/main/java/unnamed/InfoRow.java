package unnamed;

/**
 * Fila de informacion: titulo, contenido e informacion telefonica.
 */
public class InfoRow {
	public String title, content, phoneInfo;

	public InfoRow(String title, String content, String phoneInfo) {
		this.title = title;
		this.content = content;
		this.phoneInfo = phoneInfo;
	}

	public InfoRow(String title, String content) {
		this(title, content, "");
	}
}
