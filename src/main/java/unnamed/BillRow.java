package unnamed;

/**
 * Fila de la lista de facturas: convenio, descripcion, marca de elegida y la factura.
 */
public class BillRow {
	public String title, subtitle;
	public int icon;
	public Bill bill;

	public BillRow(String title, String subtitle, int icon, Bill bill) {
		this.title = title;
		this.subtitle = subtitle;
		this.icon = icon;
		this.bill = bill;
	}
}
