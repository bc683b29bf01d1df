/*
 * Holds one fee amount. Every boolean accessor reports fee > 0 and every amount accessor returns
 * fee, so zero or a negative value means no fee.
 */
package unnamed;

/**
 * Costo de una transaccion.
 */
public class FeeInfo {
	double fee;

	public boolean hasFee() {
		return fee > 0;
	}

	public double getFee() {
		return fee;
	}

	public boolean isCharged() {
		return hasFee();
	}

	public double getAmount() {
		return getFee();
	}

	public double feeAmount() {
		return getFee();
	}

	public boolean isApplicable() {
		return hasFee();
	}

	public boolean isFeeEnabled() {
		return hasFee();
	}
}
