package unnamed;

import com.zalrelia.mobile.ui.ResetQuestion;

import org.json.JSONObject;

/**
 * Respuesta a la solicitud de reinicio de las preguntas: muestra el mensaje del servidor.
 */
public class ResetQuestionHandler extends ResponseHandler {

	public ResetQuestionHandler(ResetQuestion activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		activity.setErrorMessage(answer.optString("message"));
		activity.showErrorDialog();
	}
}
