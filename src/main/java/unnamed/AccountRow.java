package unnamed;

/**
 * Fila de Saldos: una cuenta (con su fondo) o una cartera colectiva.
 */
public class AccountRow extends StepRow {
	public int icon, statusIcon;
	public String title, number, balance, productType, fundId, accountSuffix;

	public AccountRow(int icon, String display, String number, String balance, String productType, String fundId) {
		this.icon = icon;
		this.title = display;
		this.number = number;
		this.balance = balance;
		this.productType = productType;
		this.fundId = fundId;
		this.accountSuffix = number;
	}

	/** Paso de la cuenta de la contraorden de cheques: icono, titulo, cuenta elegida e icono de estado. */
	public AccountRow(int icon, String title, String label, int statusIcon) {
		this(icon, title, label, "", "", "");
		this.statusIcon = statusIcon;
	}

	public AccountRow(int icon, String fundTitle, String fundId, String balance, String productType) {
		this(icon, fundTitle, fundId, balance, productType, fundId);
		this.accountSuffix = "";
	}
}
