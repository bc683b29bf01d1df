package unnamed;

import android.app.Activity;

/**
 * Navegador de las pantallas previas al ingreso y de contenido.
 */
public class NavigationManager {
	private static NavigationManager instance;

	public static NavigationManager getInstance() {
		if (instance == null) {
			instance = new NavigationManager();
		}
		return instance;
	}

	/** El ingreso del centro de mensajes se abrio desde el: volver es cerrar esta pantalla. */
	public void backToMessageCenter(Activity activity) {
		ActivityCloser.getInstance().close(activity);
	}
}
