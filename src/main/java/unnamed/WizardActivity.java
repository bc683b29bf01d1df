package unnamed;

import android.widget.Button;

import com.zalrelia.mobile.R;

/**
 * Base de los asistentes de pasos. Con el paso s (filas ya hechas), la fila k lleva su numero
 * en azul si ya esta hecha (k <= s), en amarillo si es la siguiente y en gris despues; su accion
 * es el chulo si esta hecha y el enlace si no; se puede abrir hasta la siguiente. setStep pone los
 * campos con los nombres de cada asistente: stepImage (4 filas), los de showStep (factura, pagador,
 * conceptos, producto) y los de applyMode (3 filas).
 */
public class WizardActivity extends BaseActivity {
	private static final int[][] NUMBERS = { { R.drawable.uno_azul, R.drawable.uno_amarillo, R.drawable.uno_amarillo },
			{ R.drawable.dos_azul, R.drawable.dos_amarillo, R.drawable.dos_gris }, { R.drawable.tres_azul, R.drawable.tres_amarillo, R.drawable.tres_gris },
			{ R.drawable.cuatro_azul, R.drawable.cuatro_amarillo, R.drawable.cuatro_gris } };

	public Button continueButton;
	public int stepImage1, stepImage2, stepImage3, stepImage4, stepChecked1, stepChecked2, stepChecked3, stepChecked4;
	public boolean step2Enabled, step3Enabled, step4Enabled;
	public int invoiceIcon, invoiceActionIcon, payerIcon, payerActionIcon, conceptIcon, conceptActionIcon, conceptLinkIcon, productIcon, productActionIcon;
	public boolean payerEnabled, conceptEnabled, productEnabled;
	public int iconOne, iconTwo, iconThree, statusIconOne, statusIconTwo, statusIconThree;
	public boolean enabledTwo, enabledThree;
	// Inscripcion de productos: boton de continuar; numero, icono de estado y si esta activo cada paso
	public Button btnUser;
	public int stepOneImage, stepOneIcon, stepTwoImage, stepTwoIcon, stepThreeImage, stepThreeIcon;
	public boolean stepTwoEnabled, stepThreeEnabled;

	private static int number(int row, int step) {
		return NUMBERS[row - 1][row <= step ? 0 : row == step + 1 ? 1 : 2];
	}

	private static int check(int row, int step) {
		return row <= step ? R.drawable.chulo : R.drawable.btn_link;
	}

	public void setStep(int step) {
		stepImage1 = invoiceIcon = iconOne = number(1, step);
		stepImage2 = payerIcon = iconTwo = number(2, step);
		stepImage3 = conceptIcon = iconThree = number(3, step);
		stepImage4 = productIcon = number(4, step);
		stepChecked1 = invoiceActionIcon = statusIconOne = check(1, step);
		stepChecked2 = payerActionIcon = statusIconTwo = check(2, step);
		stepChecked3 = conceptActionIcon = conceptLinkIcon = statusIconThree = check(3, step);
		stepChecked4 = productActionIcon = check(4, step);
		step2Enabled = payerEnabled = enabledTwo = step >= 1;
		step3Enabled = conceptEnabled = enabledThree = step >= 2;
		step4Enabled = productEnabled = step >= 3;
	}

	public void showStep(int step) {
		setStep(step);
		if (continueButton != null) {
			continueButton.setEnabled(step >= 4);
		}
	}

	public void applyMode(int mode) {
		setStep(mode);
		if (userButton != null) {
			userButton.setEnabled(mode >= 3);
		}
	}
}
