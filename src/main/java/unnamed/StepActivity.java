package unnamed;

/**
 * Asistente de pasos (WizardActivity) con el nombre que usa el pago de facturas con pagador local.
 */
public class StepActivity extends WizardActivity {
}
