package unnamed;

import android.widget.Button;

/**
 * Pantalla de un asistente por pasos: boton de continuar, imagen, icono de estado y si esta activo
 * cada paso.
 */
public class WizardActivity extends BaseActivity {
	public Button btnUser;
	public int stepOneImage, stepOneIcon, stepTwoImage, stepTwoIcon, stepThreeImage, stepThreeIcon;
	public boolean stepTwoEnabled, stepThreeEnabled;
}
