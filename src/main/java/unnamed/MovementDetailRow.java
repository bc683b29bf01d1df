package unnamed;

/**
 * Un movimiento de la busqueda con valor de la unidad y unidades.
 */
public class MovementDetailRow extends MovementItem {
	public String amount, description, unitLabel, unitsAmount, unitsLabel, unitCount;

	@Override
	String[] texts() {
		return new String[] { amount, description, join(unitLabel, unitsAmount), join(unitsLabel, unitCount) };
	}
}
