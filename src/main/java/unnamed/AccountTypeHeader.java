package unnamed;

/**
 * Titulo de una lista sin icono (el AccountHeaderRow de las listas de contacto).
 */
public class AccountTypeHeader extends AccountHeaderRow {

	public AccountTypeHeader(String title) {
		super(0, title);
	}
}
