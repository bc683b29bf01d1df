/*
 * Collects a numeric second key and sends it for validation through ServerRequest.sendSecondPass
 * with the action "VALIDATE"; SecondPassHandler handles the reply. The click path depends on
 * ActivityCloser's flow id, which picks a suffix letter and an optional transfer-type entry.
 * Unless SessionManager.skipEncryption is set, it also checks the length and encrypts the key
 * together with AppState's session token. Flow ids 14 and 12 are the ones the payments and
 * security tabs set on resume. NavigationHelper.requestInProgress is checked and set before each
 * send, so a second tap cannot start a parallel request.
 */
package com.zalrelia.mobile.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.helpers.ButtonList;

import java.util.HashMap;

import unnamed.ActionType;
import unnamed.ActivityCloser;
import unnamed.AnalyticsTracker;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.SecondPassHandler;
import unnamed.ServerRequest;
import unnamed.SessionManager;

public class SecondPassActivity extends BaseActivity implements View.OnClickListener
{
	private ButtonList infoButton;
	private TextView subtitleView;
	private TextView infoView;
	private EditText passwordInput;
	private Button userButton;

	/**
	 * Un Handler para procesar la respuesta del servidor
	 */
	private Handler responseHandler;

	public static int typeOne						= 1;
	public static int typeTwo						= 2;
	public static int typeThree					= 3;
	
	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityCloser.getInstance().currentActivity	= this;
		registerActivity(this);
		if(pendingLoading)
		{
			showLoading();	
		}
		else if(pendingError)
		{
			showErrorDialog();
		}
	}

    /**
     * Se llama cuando la actividad es creada y se carga la interfaz grafica correspondientes
     */
	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondpasslayout);
		
		ActivityCloser.getInstance().setFlowId(5);
		
		//Obtener una referencia de todos los elementos de la interfaz grafica
		initViews();
		//Handler para procesar la respueta de la solicitud al serivdor
		responseHandler	= new SecondPassHandler(this);
	}

	/**
	 * Must run after setContentView, because every field here comes from findViewById on that
	 * layout.
	 */
	private void initViews()
	{
		final Resources res= getResources();

		infoButton		= (ButtonList)findViewById(R.id.button_info_generic);
		subtitleView		= (TextView)findViewById(R.id.textview_subtitulo);
		infoView		= (TextView)findViewById(R.id.textview_secondpass_info);
		passwordInput	= (EditText)findViewById(R.id.editext_secondpass_clave);
		userButton	= (Button)findViewById(R.id.button_btnusuario);

		topExitButton	= (Button)findViewById(R.id.btnSalir);
		topBackButton		= (Button)findViewById(R.id.btnBack);

		//Event de boton 'back' (menu top)
		topBackButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);

		//Boton de siguiente
		userButton.setOnClickListener(this);
		
		/* En el back ocultar el btn exit */		
		topExitButton.setVisibility(View.GONE);

		//Mostrar el boton back en el menu top
		setupTopButton(1, topBackButton);
		subtitleView.setText(res.getString(R.string.subtitulo));

		infoView.setText(res.getString(R.string.txtLblinfoSecondPass));
		infoButton.setBackgroundResource(R.drawable.btn_info_help);

		infoView.setTypeface(textTypeface);
		passwordInput.setTypeface(textTypeface);
		userButton.setTypeface(buttonTypeface);
		subtitleView.setTypeface(textTypeface);

		//Estos atributos son para restringir el texto ingresado en el input
		Formatter.prepareInput(passwordInput);
		// The number input class limits typing to digits, and PasswordTransformationMethod masks
		// them. setMaxLength is asked for 4, the exact length the validated path in onClick
		// requires.
		passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		Formatter.setMaxLength(passwordInput, 4);
	}

	@Override public void onClick(final View v)
	{
		// Back and the info button do not touch the input; only userButton reads passwordInput.
		if(v == topBackButton)
		{
			exitSecondPass();
		}
		else if(v == infoButton)
		{
			ActivityCloser.getInstance().showInfoDialog(this, this.getString(R.string.subtitulo), this.getString(R.string.titleSecondPass),
							     this.getString(R.string.infoSeccondPass), DialogActivity.messageTypeShown);
		}
		//Enviar la clave
		else if(v == userButton)
		{
			//La clave se envia sin validar ni cifrar
			if(SessionManager.skipEncryption)
			{
				// With skipEncryption set, the text is used as typed, with no empty or length
				// check, and only the flow suffix is added before sending.
				final String newPasswordTxt	= passwordInput.getText().toString();

				//Desactivar la interfaz grafica
				showLoading();

				//Solo si no hay otro server request pendiente
				if(!NavigationHelper.requestInProgress)
				{
					//Indicar que esta ocupado
					NavigationHelper.requestInProgress	= true;

					// Stays empty except in flows 1 and 41, where it carries the transfer type;
					// flows 14, 12 and 4 send it empty.
					final HashMap<String, String> adicional = new HashMap<String, String>();
					if((ActivityCloser.getInstance().getFlowId() == 1) || (ActivityCloser.getInstance().getFlowId() == 41))
					{
						final String key 	= getString(R.string.txtTransferType);
						// tabSameBank and tabInversion both map to transferTypes[0], and tabOtros
						// maps to transferTypes[1]. Any other transferType leaves the map without
						// the key.
						if(TransferirActivity.transferType == TransferenciasTabActivity.tabSameBank)
						{
							adicional.put(key, SessionManager.transferTypes[0]);
						}
						else if(TransferirActivity.transferType == TransferenciasTabActivity.tabOtros)
						{
							adicional.put(key, SessionManager.transferTypes[1]);
						}
						else if(TransferirActivity.transferType == TransferenciasTabActivity.tabInversion)
						{
							adicional.put(key, SessionManager.transferTypes[0]);
						}
						// The suffix follows the flow: "1234" becomes "1234T" in flows 1 and 41,
						// "1234P" in flow 14 and "1234S" in flow 12.
						final String second_pass_type	= newPasswordTxt+"T";
						ServerRequest.getInstance().sendSecondPass(responseHandler, second_pass_type,"VALIDATE", adicional);
					}
					else if(ActivityCloser.getInstance().getFlowId() == 14)
					{
						final String second_pass_type	= newPasswordTxt+"P";
						ServerRequest.getInstance().sendSecondPass(responseHandler, second_pass_type,"VALIDATE", adicional);
					}
					else if(ActivityCloser.getInstance().getFlowId() == 12)
					{
						final String second_pass_type	= newPasswordTxt+"S";
						ServerRequest.getInstance().sendSecondPass(responseHandler, second_pass_type,"VALIDATE", adicional);
					}
					else if(ActivityCloser.getInstance().getFlowId() == 4)
					{
						// Flow 4 sends the digits unchanged, with no suffix.
						ServerRequest.getInstance().sendSecondPass(responseHandler, newPasswordTxt,"VALIDATE", adicional);
					}
				}
			}
			//Se valida la clave y se envia cifrada
			else
			{
				// On this path the text must be exactly four characters long. "" raises
				// emptySecondPassField, "123" raises lessThanSecondPassField, and only a value
				// such as "1234" reaches showLoading.
				String newPasswordTxt	= passwordInput.getText().toString();

				//Verificar que la clave no este vacia
				if(newPasswordTxt.compareTo("") == 0)
				{
					//Indicar que el campo no puede estar vacio
					errorMessage	= getResources().getString(R.string.emptySecondPassField);
					// On either error nothing is sent and requestInProgress is left unchanged, so
					// the user can correct the key and tap again.
					setErrorMessage(errorMessage);
					showErrorDialog();
				}
				
				//verificar que el campo tenga 4 digitos
				else if(newPasswordTxt.length() != 4)
				{
					//Indicar que el campo debe tener 4 digitos
					errorMessage	= getResources().getString(R.string.lessThanSecondPassField);
					setErrorMessage(errorMessage);
					showErrorDialog();
				}
				else
				{
					//Desactivar la interfaz de usuario
					showLoading();

					//Solo si no hay otro server request pendiente
					if(!NavigationHelper.requestInProgress)
					{
						//Indicar que esta ocupado
						NavigationHelper.requestInProgress	= true;

						// Filled the same way as in the skipEncryption branch; only flows 1 and 41
						// add the transfer-type entry.
						final HashMap<String, String> params	= new HashMap<String, String>();
						if((ActivityCloser.getInstance().getFlowId() == 1) || (ActivityCloser.getInstance().getFlowId() == 41))
						{
							final String key 	= getString(R.string.txtTransferType);
							if(TransferirActivity.transferType == TransferenciasTabActivity.tabSameBank)
							{
								params.put(key, SessionManager.transferTypes[0]);
							}
							else if(TransferirActivity.transferType == TransferenciasTabActivity.tabOtros)
							{
								params.put(key, SessionManager.transferTypes[1]);
							}
							else if(TransferirActivity.transferType == TransferenciasTabActivity.tabInversion)
							{
								params.put(key, SessionManager.transferTypes[0]);
							}
							String second_pass_type	= newPasswordTxt+"T";
							String second_pass_type_with_encription	= "";
							try
							{
								// The plaintext is the suffixed key, a "|" and the session token,
								// e.g. "1234T|" followed by the token. Spaces are removed from
								// SessionManager.publicKey before AnalyticsTracker.encrypt
								// receives it.
								second_pass_type_with_encription	= AnalyticsTracker.encrypt(second_pass_type+"|"+AppState.getInstance().sessionToken, SessionManager.publicKey.replace(" ", ""), "10001");
							}
							catch(final Exception err)
							{
								// If encrypt throws, the exception is only logged, and the send
								// below still runs with second_pass_type_with_encription left as
								// "".
								Formatter.log("Error encrip: " + err, ActionType.LogLevel.DEBUG);
							}
							ServerRequest.getInstance().sendSecondPass(responseHandler,second_pass_type_with_encription,"VALIDATE", params);
						}
						else if(ActivityCloser.getInstance().getFlowId() == 4)
						{
							// Flow 4 sends the four digits with no suffix and no encryption, even
							// on this path.
							ServerRequest.getInstance().sendSecondPass(responseHandler, newPasswordTxt,"VALIDATE", params);
						}
						else if(ActivityCloser.getInstance().getFlowId() == 14 || ActivityCloser.getInstance().getFlowId() == 12)
						{
							// Flows 14 and 12 share this block and differ only in the suffix: "P"
							// for 14, "S" for 12.
							String second_pass_type	= "";
							if(ActivityCloser.getInstance().getFlowId() == 14)
							{
								second_pass_type	= newPasswordTxt+"P";
							}
							else
							{
								second_pass_type	= newPasswordTxt+"S";
							}
							String second_pass_type_with_encription	= "";
							try
							{
								second_pass_type_with_encription	= AnalyticsTracker.encrypt(second_pass_type+"|"+AppState.getInstance().sessionToken, SessionManager.publicKey.replace(" ", ""), "10001");
							}
							catch(final Exception err)
							{
								Formatter.log("Error encrip: " + err, ActionType.LogLevel.DEBUG);
							}
							ServerRequest.getInstance().sendSecondPass(responseHandler,second_pass_type_with_encription,"VALIDATE", params);
						}
					}
				}
			}
		}
	}

	private void openPrivacyInfo()
	{
		ActivityCloser.getInstance().openPrivacyInfo(this);
	}

	private void openRecovery()
	{
		ActivityCloser.getInstance().openRecovery(this);
	}

	private void openSecurityInfo()
	{
		ActivityCloser.getInstance().openSecurityInfo(this);
	}

	/**
	 * Un evento de teclado
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handledEvent 	= false;

		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			exitSecondPass();
		}
		// Back runs exitSecondPass and still passes the key to super, so the returned value is
		// whatever BaseActivity reports.
		handledEvent	= super.onKeyDown(keyCode, event) || handledEvent;

		return handledEvent;
	}

	/**
	 * Cancelar el proceso y volver a la actividad anterior
	 */
	private void exitSecondPass()
	{
		// ActivityCloser.goBack handles the navigation for both the back key and the top back
		// button.
		ActivityCloser.getInstance().goBack(this);
	}
  	 
}
