package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Lista de productos: el titulo (RelativeLayout con un AccountTag sin prefijo) y los productos
 * (LinearLayout con su AccountType: marca, texto y numero).
 */
public class AccountAdapter extends ArrayAdapter<AccountTypeBase> {
	private final int titleLayout, rowLayout;

	public AccountAdapter(Context context, int titleLayout, AccountTypeBase[] rows, int rowLayout) {
		super(context, rowLayout, rows);
		this.titleLayout = titleLayout;
		this.rowLayout = rowLayout;
	}

	/** Los productos dados, sin titulo (la pantalla pone el suyo): cada fila lleva su AccountRow. */
	public AccountAdapter(Context context, Account[] accounts, int rowLayout) {
		this(context, 0, rows(accounts), rowLayout);
	}

	private static AccountTypeBase[] rows(Account[] accounts) {
		AccountTypeBase[] rows = new AccountTypeBase[accounts.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new AccountRow(accounts[i]);
		}
		return rows;
	}

	/** Fila de un producto de la lista. */
	public static class AccountRow extends AccountTypeBase {
		public final Account account, product;
		public final String accountNumber;

		AccountRow(Account account) {
			this.account = product = account;
			accountNumber = account.getNumber();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		AccountTypeBase item = getItem(position);
		if (item instanceof AccountRow) {
			Account account = ((AccountRow) item).account;
			LinearLayout row = (LinearLayout) inflater.inflate(rowLayout, parent, false);
			((TextView) row.getChildAt(1)).setText(account.getNickname());
			((TextView) row.getChildAt(2)).setText(account.getNumber());
			row.setTag(item);
			return row;
		}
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
