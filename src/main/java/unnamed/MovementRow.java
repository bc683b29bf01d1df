package unnamed;

/**
 * Un movimiento: valor y descripcion (busqueda) o valor, detalle, valor de la unidad y unidades
 * (extracto de un encargo).
 */
public class MovementRow extends MovementItem {
	public String amount, description, leftValue, detail, valueLabel, rightValue, unitsLabel, units;

	@Override
	String[] texts() {
		return new String[] { amount, description, leftValue, detail, join(valueLabel, rightValue), join(unitsLabel, units) };
	}
}
