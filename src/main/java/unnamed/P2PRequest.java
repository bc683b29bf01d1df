package unnamed;

/**
 * Condiciones de la transferencia que se envia: si pide confirmacion y si se puede transferir.
 */
public class P2PRequest {
	boolean requiresConfirmation, transferable;

	public void setRequiresConfirmation(boolean requiresConfirmation) {
		this.requiresConfirmation = requiresConfirmation;
	}

	public void setTransferable(boolean transferable) {
		this.transferable = transferable;
	}

	public void setAccountOperation(boolean accountOperation) {
		setTransferable(accountOperation);
	}

	public void setActive(boolean active) {
		setRequiresConfirmation(active);
	}

	public void setBankAccount(boolean bankAccount) {
		setRequiresConfirmation(bankAccount);
	}

	public void setEnabled(boolean enabled) {
		setTransferable(enabled);
	}
}
