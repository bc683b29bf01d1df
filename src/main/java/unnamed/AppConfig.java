package unnamed;

import com.zalrelia.mobile.BuildConfig;

/**
 * Configuracion de la aplicacion.
 */
public class AppConfig {
	private static AppConfig instance;

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/** Nombre y version de la aplicacion, que acompanan los datos del dispositivo. */
	public String getConfig() {
		return BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME;
	}
}
