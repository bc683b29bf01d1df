package unnamed;

/**
 * Concepto de la verificacion de una factura: etiqueta y nombre, etiqueta y valor.
 */
public class ConceptRow {
	public String[] texts;

	public ConceptRow(String nameLabel, String name, String valueLabel, String value) {
		texts = new String[] { nameLabel, name, valueLabel, value };
	}
}
