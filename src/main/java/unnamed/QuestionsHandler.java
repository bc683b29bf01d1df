package unnamed;

import com.zalrelia.mobile.ui.QuestionsActivity;

/**
 * Respuestas del servidor a la pantalla de preguntas.
 */
public class QuestionsHandler extends ResponseHandler {

	public QuestionsHandler(QuestionsActivity activity) {
		super(activity);
	}
}
