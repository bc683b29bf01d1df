package unnamed;

import android.widget.Button;

import com.zalrelia.mobile.R;

/**
 * Base de los asistentes de pasos. Con el paso s (filas ya hechas), la fila k lleva su numero
 * en azul si ya esta hecha (k <= s), en amarillo si es la siguiente y en gris despues; su accion
 * es el chulo si esta hecha y el enlace si no; se puede abrir hasta la siguiente. Cada asistente
 * lee los campos con sus nombres: setStep (4 filas), showStep (factura, pagador, conceptos,
 * producto) y applyMode (3 filas).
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
	public int iconOne, iconTwo, iconThree, rowIndexOne, rowIndexTwo, rowIndexThree;
	public boolean enabledTwo, enabledThree;
	// Inscripcion de productos: boton de continuar; numero, icono de estado y si esta activo cada paso
	public Button btnUser;
	public int stepOneImage, stepOneIcon, stepTwoImage, stepTwoIcon, stepThreeImage, stepThreeIcon;
	public boolean stepTwoEnabled, stepThreeEnabled;

	static int number(int row, int step) {
		return NUMBERS[row - 1][row <= step ? 0 : row == step + 1 ? 1 : 2];
	}

	static int check(int row, int step) {
		return row <= step ? R.drawable.chulo : R.drawable.btn_link;
	}

	public void setStep(int step) {
		stepImage1 = number(1, step);
		stepImage2 = number(2, step);
		stepImage3 = number(3, step);
		stepImage4 = number(4, step);
		stepChecked1 = check(1, step);
		stepChecked2 = check(2, step);
		stepChecked3 = check(3, step);
		stepChecked4 = check(4, step);
		step2Enabled = step >= 1;
		step3Enabled = step >= 2;
		step4Enabled = step >= 3;
	}

	public void showStep(int step) {
		setStep(step);
		invoiceIcon = stepImage1;
		invoiceActionIcon = stepChecked1;
		payerIcon = stepImage2;
		payerActionIcon = stepChecked2;
		conceptIcon = stepImage3;
		conceptActionIcon = conceptLinkIcon = stepChecked3;
		productIcon = stepImage4;
		productActionIcon = stepChecked4;
		payerEnabled = step2Enabled;
		conceptEnabled = step3Enabled;
		productEnabled = step4Enabled;
		if (continueButton != null) {
			continueButton.setEnabled(step >= 4);
		}
	}

	public void applyMode(int mode) {
		setStep(mode);
		iconOne = stepImage1;
		iconTwo = stepImage2;
		iconThree = stepImage3;
		rowIndexOne = stepChecked1;
		rowIndexTwo = stepChecked2;
		rowIndexThree = stepChecked3;
		enabledTwo = step2Enabled;
		enabledThree = step3Enabled;
		if (userButton != null) {
			userButton.setEnabled(mode >= 3);
		}
	}
}
