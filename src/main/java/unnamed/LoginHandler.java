/*
 * Handles the server's answer to the password step. If the answer has a "questions" array,
 * QuestionsActivity opens with the ids and texts as two parallel string lists. Otherwise the menu
 * is shown and the password screen finishes.
 */
package unnamed;

import android.content.Intent;

import com.zalrelia.mobile.ui.LoginPassActivity;
import com.zalrelia.mobile.ui.QuestionsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Respuesta a la clave: preguntas de seguridad (dispositivo desconocido) o el menu; si el servidor
 * la rechaza, la clave se puede escribir de nuevo.
 */
public class LoginHandler extends ResponseHandler {
	private final LoginPassActivity screen;

	public LoginHandler(LoginPassActivity activity) {
		super(activity);
		screen = activity;
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		// Runs on every answer, successful ones included, so the button is enabled again and the
		// typed password is always cleared.
		onError();
		JSONArray questions = answer.optJSONArray("questions");
		if (questions != null) {
			// Both lists are filled in the same loop, so index i of each belongs to the same
			// question.
			ArrayList<String> ids = new ArrayList<String>(), texts = new ArrayList<String>();
			for (int i = 0; i < questions.length(); i++) {
				ids.add(questions.optJSONObject(i).optString("id"));
				texts.add(questions.optJSONObject(i).optString("text"));
			}
			screen.startActivity(new Intent(screen, QuestionsActivity.class).putStringArrayListExtra("preguntasContentId", ids)
					.putStringArrayListExtra("preguntasContentTxt", texts));
		} else {
			ActivityCloser.getInstance().showMenu(screen);
			// Removes the password screen from the back stack once the menu is up.
			screen.finish();
		}
	}

	@Override
	protected void onError() {
		screen.loginButton.setEnabled(true);
		screen.passwordInput.setText("");
	}
}
