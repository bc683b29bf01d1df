package unnamed;

/**
 * Constantes con los nombres de ActionType que usan algunas pantallas.
 */
public class Constants {
	public interface AmountType {
		ActionType.AmountType FIXED_VALUE = ActionType.AmountType.FIXED_VALUE;
	}

	public interface LogLevel {
		ActionType.LogLevel ERROR = ActionType.LogLevel.ERROR;
	}
}
