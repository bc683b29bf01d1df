package unnamed;

import com.zalrelia.mobile.ui.TransferirActivity;

/**
 * Clase de productos de la lista de una transferencia: la del tipo de transferencia en curso y la
 * lista (1 origen, 2 destino).
 */
public class AccountTypeMapper {

	public static int map(int state) {
		return TransferirActivity.transferType * 10 + state;
	}

	/** El producto sirve en la lista de esa clase: en el banco (Cb), a carteras (Cc) o a otros bancos (Ob). */
	static boolean accepts(int type, Account account) {
		String kind = account.getKind();
		switch (type) {
		case 21:
			return NavigationHelper.isCbOne(kind) || NavigationHelper.isCbFidu1(account);
		case 22:
			return NavigationHelper.isCbTwo(kind) || NavigationHelper.isCbFidu2(account);
		case 31:
			return NavigationHelper.isCcOne(kind) || NavigationHelper.isCcFidu1(account);
		case 32:
			return NavigationHelper.isCcTwo(kind) || NavigationHelper.isCcFidu2(account);
		case 41:
			return NavigationHelper.isObOne(kind) || NavigationHelper.isObFidu1(account);
		case 42:
			return NavigationHelper.isObTwo(kind) || NavigationHelper.isObFidu2(account);
		}
		return false;
	}
}
