package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrelia.mobile.ui.LoginPassActivity;
import com.zalrelia.mobile.ui.contenido.mensajes.LoginCentroMensajes;

import org.json.JSONObject;

/**
 * Base de los manejadores: recibe las respuestas en el hilo principal y, para los mensajes del
 * reloj, las peticiones y borrados de la ruta que cada manejador atiende.
 */
public class MessageHandler extends Handler {
	private ResponseHandler login;

	public MessageHandler() {
		super(Looper.getMainLooper());
	}

	/** Respuesta del paso de usuario del centro de mensajes: sigue la clave, como en el inicio. */
	public MessageHandler(final LoginCentroMensajes screen) {
		this();
		login = new ResponseHandler(screen) {
			@Override
			protected void onAnswer(JSONObject answer) {
				screen.startActivity(new Intent(screen, LoginPassActivity.class).putExtra("invalidUser", answer.optBoolean("invalidUser"))
						.putExtra("imagenphrase", answer.optString("phrase")));
			}
		};
	}

	@Override
	public void handleMessage(Message msg) {
		if (login != null) {
			login.handleMessage(msg);
		}
	}

	public void handleRequest(String path) {
	}

	public void handleDelete(String data) {
	}
}
