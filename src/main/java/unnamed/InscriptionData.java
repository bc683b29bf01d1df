package unnamed;

import android.app.Activity;

import com.zalrelia.mobile.R;

/**
 * La inscripcion en curso, con los nombres que usan el menu y sus listas. Es el mismo objeto que
 * AppState.registration: los campos de igual nombre son uno. De los valores elegidos salen los
 * pasos hechos (attach): banco; tipo, producto (solo carteras colectivas) y numero; tipo y numero
 * de documento.
 */
public class InscriptionData extends RegistrationData {
	public String bankName = "", productName = "", documentType = "";
	public boolean bankSelected, typeSelected, beneficiarySelected;
	/** 0 banco; 1 tipo; 2 producto; 3 numero; 4 paso 3 abierto; 5 tipo de documento; 6 su numero. */
	public boolean[] stepFlags = new boolean[7];
	public AccountTypeBase[] bankRows, accountRows;
	public Product[] banks;

	/** Vuelve a calcular los pasos hechos con los valores elegidos. */
	public void attach(Activity activity) {
		String[] types = activity.getResources().getStringArray(R.array.accountsTypeArray);
		boolean needsProduct = accountType.equals(types[types.length - 1]);
		bankSelected = stepFlags[0] = bankName.length() > 0;
		stepFlags[1] = accountType.length() > 0;
		stepFlags[2] = productName.length() > 0;
		stepFlags[3] = accountNumber.length() > 0;
		typeSelected = stepFlags[4] = bankSelected && stepFlags[1] && stepFlags[3] && (!needsProduct || stepFlags[2]);
		stepFlags[5] = documentType.length() > 0;
		stepFlags[6] = documentNumber.length() > 0;
		beneficiarySelected = typeSelected && stepFlags[5] && stepFlags[6];
	}

	public boolean isBankStepDone() {
		return bankSelected;
	}

	/** El paso de la cuenta se abre con el banco elegido. */
	public boolean isAccountStepDone() {
		return bankSelected;
	}

	/** El del beneficiario, con la cuenta completa. */
	public boolean isBeneficiaryStepDone() {
		return typeSelected;
	}

	public void resetBank() {
		bankName = bank = "";
	}

	public void resetAccountNumber() {
		accountNumber = "";
	}

	public void resetAccountType() {
		accountType = "";
	}

	public void resetAccountDetails() {
		productName = referenceValue = accountName = "";
	}
}
