package unnamed;

/**
 * Un movimiento del extracto: valor y detalle.
 */
public class SimpleMovementRow extends MovementItem {
	public String leftValue, detail;

	@Override
	String[] texts() {
		return new String[] { leftValue, detail };
	}
}
