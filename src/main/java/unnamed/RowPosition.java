package unnamed;

/**
 * Lugar de una fila de informacion en su grupo: primera, del medio o ultima.
 */
public enum RowPosition {
	top, mid, bot
}
