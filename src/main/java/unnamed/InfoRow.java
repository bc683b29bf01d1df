package unnamed;

/**
 * Fila de informacion: titulo, contenido e informacion telefonica.
 */
public class InfoRow {
	public String title, content, phoneInfo;
	/** Filas del detalle: se pueden tocar y su clase; amount es el titulo y detail el valor. */
	public boolean clickable;
	public RowType type = RowType.info;
	public String amount, detail, extra;

	public InfoRow(String title, String content, String phoneInfo) {
		this.title = title;
		this.content = content;
		this.phoneInfo = phoneInfo;
	}

	public InfoRow(String title, String content) {
		this(title, content, "");
	}

	/** Titulo de un grupo (header) o fila de solo texto. */
	public InfoRow(String title, boolean header) {
		this(title, null, null);
	}

	public InfoRow(String title, String value, boolean clickable, RowPosition position, RowType type) {
		this(title, value, clickable, position, type, null, null);
	}

	/** La primera fila del detalle lleva ademas un texto y su valor (por ejemplo el saldo disponible). */
	public InfoRow(String title, String value, boolean clickable, RowPosition position, RowType type, String caption, String captionValue) {
		this(title, value, caption);
		extra = captionValue;
		this.clickable = clickable;
		this.type = type;
		amount = title;
		detail = value;
	}

	public InfoRow(String title, String value, boolean clickable, RowPosition position, boolean header) {
		this(title, value, clickable, position, RowType.info);
	}
}
