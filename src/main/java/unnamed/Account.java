package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Un producto de las listas de cuentas (origen o destino de una transferencia o un pago): su
 * tipo es a la vez el producto y la clase que deciden en que pasos sirve.
 */
public class Account extends Product {
	String number, type;
	final String name, alias;
	// Pagos: banco y titular, y el primer saldo
	final String bankCode, ownerDocument, ownerName, balance;
	private final AccountDetail[] details;
	private String source;

	/** Cuenta sin datos, que se llena por partes (la de destino de un QR). */
	public Account() {
		this(new JSONObject());
	}

	Account(JSONObject json) {
		number = json.optString("number");
		name = json.optString("name");
		type = json.optString("type");
		alias = json.optString("alias");
		bankCode = json.optString("bankCode");
		ownerDocument = json.optString("ownerDocument");
		ownerName = json.optString("ownerName");
		JSONArray balances = json.optJSONArray("balances");
		details = new AccountDetail[balances == null ? 0 : balances.length()];
		for (int i = 0; i < details.length; i++) {
			details[i] = new AccountDetail(balances.optJSONObject(i));
		}
		balance = details.length == 0 ? "" : details[0].getValue();
	}

	public String getType() {
		return type;
	}

	/** Sus saldos: codigo y valor. */
	public AccountDetail[] getDetails() {
		return details;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String getProduct() {
		return type;
	}

	public String getKind() {
		return type;
	}

	/** El subtipo: FIDUCIARIO el de un encargo de cartera, el nombre del producto los demas. */
	public String getSubtype() {
		return NavigationHelper.isTrustType(type) ? type : name;
	}

	public String getAlias() {
		return alias;
	}

	public String getAccountId() {
		return number;
	}

	/** La descripcion: el nombre de un encargo de cartera, el apodo de los demas. */
	public String getDescription() {
		return NavigationHelper.isTrustType(type) ? name : alias;
	}

	/** Clave del producto: su numero. */
	public String getCode() {
		return number;
	}

	/** Nadie lee la marca de elegida: no se guarda. */
	public void markSelected() {
	}

	/** El apodo, o el nombre si no tiene. */
	public String getNickname() {
		return alias.length() > 0 ? alias : name;
	}

	public String getProductName() {
		return name;
	}

	public String getProductNumber() {
		return number;
	}

	public String getTypeCode() {
		return type;
	}

	public String getTypeName() {
		return AccountType.SAVINGS.getTypeCode().equals(type) ? AccountType.SAVINGS.display
				: AccountType.CURRENT.getTypeCode().equals(type) ? AccountType.CURRENT.display : type;
	}

	/** Codigo de origen de la transferencia: el dado, o el de la clase de la cuenta. */
	public String getSourceCode() {
		return source != null ? source : AccountType.SAVINGS.getTypeCode().equals(type) ? AccountType.SAVINGS.getSourceCode()
				: AccountType.CURRENT.getTypeCode().equals(type) ? AccountType.CURRENT.getSourceCode() : "";
	}

	public String getTransferSource() {
		return getSourceCode();
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setTypeCode(String typeCode) {
		type = typeCode;
	}

	public void setAccountType(String typeCode) {
		setTypeCode(typeCode);
	}

	public void setSourceCode(String sourceCode) {
		source = sourceCode;
	}

	/** Nadie lee si la cuenta esta activa: no se guarda. */
	public void setActive(String active) {
	}

	public String getProductCode() {
		return getCode();
	}

	public String getProductType() {
		return type;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getOwnerDocument() {
		return ownerDocument;
	}

	public String getOwnerName() {
		return ownerName;
	}

	/** Lo que el producto permite: su tipo (NavigationHelper.hasPermission). */
	public String getPermission() {
		return type;
	}

	public String getBalance() {
		return balance;
	}
}
