package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Base de los manejadores: recibe las respuestas en el hilo principal y, para los mensajes del
 * reloj, las peticiones y borrados de la ruta que cada manejador atiende.
 */
public class MessageHandler extends Handler {

    public MessageHandler() {
        super(Looper.getMainLooper());
    }

    public void handleRequest(String path) {
    }

    public void handleDelete(String data) {
    }
}
