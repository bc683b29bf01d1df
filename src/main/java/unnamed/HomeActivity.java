package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.LoginPassActivity;

import org.json.JSONObject;

/**
 * Inicio previo al ingreso (lanzador del telefono): el paso del usuario. El servidor responde con
 * la imagen y frase de seguridad y su clave publica; sigue la clave en LoginPassActivity.
 */
public class HomeActivity extends BaseActivity {
	private EditText userInput;
	private Button userButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		userInput = (EditText) findViewById(R.id.edittext_usuario);
		userButton = (Button) findViewById(R.id.button_btnusuario);
		userButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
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
