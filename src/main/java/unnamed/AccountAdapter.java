package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.ui.AccountsActivity;

/**
 * Lista de productos: el titulo (RelativeLayout con un AccountTag sin prefijo) y los productos
 * (LinearLayout con su AccountType: marca, texto y numero).
 */
public class AccountAdapter extends ArrayAdapter<AccountTypeBase> {
	final int titleLayout, rowLayout;

	public AccountAdapter(Context context, int titleLayout, AccountTypeBase[] rows, int rowLayout) {
		super(context, rowLayout, rows);
		this.titleLayout = titleLayout;
		this.rowLayout = rowLayout;
	}

	/** Productos de una transferencia, sin titulo: cada fila lleva su AccountRow. */
	public AccountAdapter(Context context, Account[] accounts, int rowLayout) {
		this(context, 0, rows(accounts), rowLayout);
	}

	private static AccountTypeBase[] rows(Account[] accounts) {
		AccountTypeBase[] rows = new AccountTypeBase[accounts.length];
		for (int i = 0; i < accounts.length; i++) {
			rows[i] = new AccountRow(accounts[i]);
		}
		return rows;
	}

	/** Fila de un producto de transferencia: se elige por su numero. */
	public static class AccountRow extends AccountType {
		public final String accountNumber;
		/** La cuenta de la fila (la que eligen las listas de los QR). */
		public final Account account;
		/** La cuenta misma (el origen de la transferencia a un celular). */
		public final Account product;

		AccountRow(Account account) {
			super(AccountsActivity.accountLabel(account)[0], account.getNumber(), account.getName(), 0, account.getProduct());
			accountNumber = account.getNumber();
			product = this.account = account;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		AccountTypeBase item = getItem(position);
		if (item instanceof AccountHeaderRow) {
			RelativeLayout title = (RelativeLayout) inflater.inflate(titleLayout, parent, false);
			title.getChildAt(0).setBackgroundResource(((AccountHeaderRow) item).icon);
			((TextView) title.getChildAt(1)).setText(((AccountHeaderRow) item).text);
			title.setTag(new AccountTag(null, null));
			return title;
		}
		AccountType account = (AccountType) item;
		LinearLayout row = (LinearLayout) inflater.inflate(rowLayout, parent, false);
		row.getChildAt(0).setBackgroundResource(account.icon);
		((TextView) row.getChildAt(1)).setText(account.display);
		((TextView) row.getChildAt(2)).setText(account.number);
		row.setTag(account);
		return row;
	}
}
