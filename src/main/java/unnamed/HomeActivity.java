package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.LoginPassActivity;
import com.zalrelia.mobile.ui.contenido.contacto.Contacto;
import com.zalrelia.mobile.ui.contenido.demo.DemoContActivity;
import com.zalrelia.mobile.ui.contenido.demo.DemoTablet;
import com.zalrelia.mobile.ui.contenido.mas.MasActivity;
import com.zalrelia.mobile.ui.contenido.unclic.UnClic;

import org.json.JSONObject;

/**
 * Inicio previo al ingreso (lanzador del telefono): el paso del usuario y las entradas Mas,
 * Contactenos y A un clic. El servidor responde al usuario con la imagen y frase de seguridad y
 * su clave publica; sigue la clave en LoginPassActivity.
 */
public class HomeActivity extends BaseActivity {
	// Entradas previas al ingreso: Mas, Contactenos y A un clic
	private static final int[] ENTRIES = { R.id.button_home_mas, R.id.button_home_contacto, R.id.button_home_unclic };
	private static final Class<?>[] SCREENS = { MasActivity.class, Contacto.class, UnClic.class };
	private EditText userInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		userInput = (EditText) findViewById(R.id.edittext_usuario);
		findViewById(R.id.button_btnusuario).setOnClickListener(this);
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
		// La demo del inicio (la de tableta en pantallas de 600 dp o mas) hasta que se sale de ella
		boolean tablet = getResources().getConfiguration().screenWidthDp >= 600;
		if (Formatter.getInstance(this).getBoolean(tablet ? "activeDemoTablet" : "activeDemo")) {
			startActivity(new Intent(this, tablet ? DemoTablet.class : DemoContActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ENTRIES.length; i++) {
			if (v.getId() == ENTRIES[i]) {
				startActivity(new Intent(this, SCREENS[i]));
				return;
			}
		}
		String user = userInput.getText().toString().trim();
		if (user.length() == 0) {
			NavigationHelper.getInstance().showError(SessionManager.getInstance().getError("A001"), this);
		} else if (!NavigationHelper.requestInProgress) {
			NavigationHelper.requestInProgress = true;
			showLoading();
			ServerRequest.getInstance().sendUser(new ResponseHandler(this) {
				@Override
				protected void onAnswer(JSONObject answer) {
					NavigationHelper.fromMessageCenter = false;
					startActivity(new Intent(HomeActivity.this, LoginPassActivity.class)
							.putExtra("invalidUser", answer.optBoolean("invalidUser"))
							.putExtra("imagenphrase", answer.optString("phrase")));
				}
			}, user, DeviceInfoReader.getInstance(this).getDeviceId());
		}
	}
}
