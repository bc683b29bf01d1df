package unnamed;

/**
 * Asistente de pasos (WizardActivity) con el nombre que usa el pago de facturas con validacion.
 */
public class BaseFlowActivity extends WizardActivity {
}
