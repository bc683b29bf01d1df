package unnamed;

/**
 * Tipos de las acciones registradas.
 */
public class ActionType {
	public enum LogLevel { INFO, WARNING, DEBUG, ERROR }

	/** Valor de un QR: fijo (lo trae el QR) o abierto (lo pone quien paga). */
	public enum AmountType { FIXED_VALUE, OPEN_VALUE }

	/** Demo que se muestra: la del inicio o la del menu Mas. */
	public enum DemoType { DEMO_INICIO, DEMO_MAS }

	/** Origen de la demo: el valor de DemoType con el nombre que usa el menu Mas. */
	public interface DemoOrigin {
		DemoType DEMO_MAS = DemoType.DEMO_MAS;
	}

	/** Tipos de operacion de un comprobante (TransferRequest.type): su titulo y su seccion en Notificaciones. */
	public static class TransactionType {
		public static final String T_ACC_NO_INSC = "T_ACC_NO_INSC", T_CARTERAS = "T_CARTERAS", T_ACC_BANCOLOMBIA = "T_ACC_BANCOLOMBIA", T_OTROS = "T_OTROS",
				T_P2P = "T_P2P", PAGA_CUENTAS = "PAGA_CUENTAS", P_SIN_VALIDACION = "P_SIN_VALIDACION", P_CON_VALIDACION = "P_CON_VALIDACION",
				P_PRESTAMO = "P_PRESTAMO", P_PROPIA = "P_PROPIA", P_NO_PROPIA = "P_NO_PROPIA", PAYMENT_QR = "PAYMENT_QR";
	}

	public static class Option extends TransactionType {
	}

	public static class Kind extends TransactionType {
	}

	public static class Code extends TransactionType {
	}
}
