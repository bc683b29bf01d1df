package unnamed;

/**
 * Fila de FiduActivity: la cartera colectiva (no se toca) o uno de sus encargos. La clave del
 * encargo es fundCode + fundKey; la de la cuenta ya trae la cartera (fondo + numero).
 */
public class FundRow {
	public int icon, arrowIcon;
	public String title, value, detail, fundCode = "", fundKey;
	public boolean clickable;

	public FundRow(int icon, String title, String value, int arrowIcon, boolean clickable, String key) {
		this.icon = icon;
		this.title = title;
		this.value = value;
		this.arrowIcon = arrowIcon;
		this.clickable = clickable;
		this.fundKey = key;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
