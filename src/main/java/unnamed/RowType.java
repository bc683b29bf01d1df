package unnamed;

/**
 * Clase de una fila del detalle: informacion, o un valor a pagar (minimo o total, en pesos o
 * dolares, u otro valor).
 */
public enum RowType {
	info, pagoMinimoCOP, pagoMinimoUSD, totalCOP, totalUSD, otroMonto
}
