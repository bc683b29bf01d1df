package unnamed;

import com.zalrelia.mobile.ui.QuestionsActivity;

import org.json.JSONObject;

/**
 * Respuesta a las preguntas de seguridad: con respuestas correctas, el menu.
 */
public class AnswersHandler extends ResponseHandler {

	public AnswersHandler(QuestionsActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		ActivityCloser.getInstance().showMenu(activity);
		activity.finish();
	}
}
