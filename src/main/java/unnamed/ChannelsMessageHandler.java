package unnamed;

import android.content.Context;

/**
 * Manejador de los mensajes de canales del reloj; las busquedas las hace ChannelsIntentService.
 */
public class ChannelsMessageHandler extends MessageHandler {

	public ChannelsMessageHandler(Context context) {
	}
}
