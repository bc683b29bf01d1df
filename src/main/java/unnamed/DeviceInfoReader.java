package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Datos del dispositivo: su identificador y una descripcion.
 */
public class DeviceInfoReader {
	private final Context context;
	private String config = "";

	private DeviceInfoReader(Context context) {
		this.context = context;
	}

	public static DeviceInfoReader getInstance(Context context) {
		return new DeviceInfoReader(context.getApplicationContext());
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public String readInfo() {
		return config + "; " + Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE + "; " + getDeviceId();
	}

	/** Identificador con el que el banco reconoce el dispositivo. */
	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
