package com.zalrelia.mobile.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.InfoRow;
import unnamed.InfoRowAdapter;
import unnamed.NavigationHelper;
import unnamed.ResetQuestionHandler;
import unnamed.ServerRequest;

/*
 * =========================================================
 * class: ResetQuestion
 * Descripcion: Clase que informa sobre el reseteo de preguntas.
 * =========================================================
 */
public class ResetQuestion extends BaseActivity
{
	private Handler responseHandler;
	
	String titleHighlight	= "";
	String titleContent	= "";
	String textContent		= "";
	String buttonText			= "";
	String phoneInfoText		= "";
	
	private ListView listView;
	private Button userButton;
	
	@Override
	protected void onResume()
	{
		super.onResume();

		ActivityCloser.getInstance().currentActivity	= this;
		registerActivity(this);

		//Mostrar el loading solo si esta pendiente
		if(pendingLoading)
		{
			showLoading();
		}
	}

    /**
     * Se llama cuando la actividad es creada y se carga la interfaz grafica correspondiente
     */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_question);
		//Obtener referencia a los elementos de la interfaz grafica
		listView		= (ListView)findViewById(R.id.listview_lista_transferir);
		userButton	= (Button)findViewById(R.id.button_btnusuario);
		userButton.setOnClickListener(this);

		/* Mostrar el boton 'back' pero no el boton 'exit' */
		topExitButton	= (Button)findViewById(R.id.btnSalir);
		topBackButton		= (Button)findViewById(R.id.btnBack);
		topBackButton.setOnClickListener(this);
		topExitButton.setOnClickListener(null);
		topExitButton.setVisibility(View.GONE);
		listView.setScrollbarFadingEnabled(false);
		listView.setSelector(android.R.color.transparent);

		//Mostrar el boton 'back' en el menu top
		setupTopButton(1, topBackButton);
		userButton.setTypeface(buttonTypeface);
		//Obtener la informacion enviada por el bundle
		final Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			/*Obtener todo el texto y la informacion requerida para generar el titulo de la actividad*/
			titleHighlight	= extras.getString("titleYellow");
			titleContent	= extras.getString("titleCont");
			textContent		= extras.getString("txtCont");
			buttonText		= extras.getString("txtButton");
			phoneInfoText		= extras.getString("txtPhoneInfo");
		}
		showInfoRows(titleHighlight, titleContent, textContent, phoneInfoText);

		//Ocultar el boton si no tiene texto
		if(buttonText == null)
		{
			userButton.setVisibility(View.GONE);
		}
		else
		{
			userButton.setVisibility(View.VISIBLE);
			userButton.setText(buttonText);
		}
		responseHandler	= new ResetQuestionHandler(this);
	}
	
	/**
	 * Crear y mostrar una fila con toda la inforamcion relacionada al reseteo
	 * @param highlightTxt Subtitulo
	 * @param titleTxt Titulo de la fila
	 * @param contentTxt Cuerpo de la fila
	 * @param phoneInfoTxt Informacion telefonica
	 */
	public void showInfoRows(String highlightTxt, String titleTxt, String contentTxt, String phoneInfoTxt)
	{
		//Configurar subtitulo
		final TextView subtitle = (TextView)findViewById(R.id.textview_subtitulo);
		subtitle.setText(highlightTxt);
		subtitle.setTypeface(textTypeface);

		//Configurar el titulo del listview
		addTitleHeader(listView, getString(R.string.titleInfo));

		//Configurar informacion de las filas
		final InfoRow[] rows	= {new InfoRow(titleTxt, contentTxt, phoneInfoTxt)};
		final InfoRowAdapter rowAdapter		= new InfoRowAdapter(this, R.layout.info_two_row_layout, rows);

		//Configurar el ListView
		listView.setAdapter(rowAdapter);
	}
	
	/**
	 * Agregar el titulo al listview usando el layout (titulo_style_1).
	 * @param listView ListView en donde se agrega el title
	 * @param title Texto a mostrar en el titulo
	 */
	private void addTitleHeader(final ListView listView, final String title)
	{
		//Obtener el layout del contenido
		final LayoutInflater inflater	= getLayoutInflater();
		final LinearLayout titleStyle	= (LinearLayout)inflater.inflate(R.layout.titulo_style_1, listView, false);
		final TextView titleView		= (TextView)titleStyle.findViewById(R.id.textview_title);
		if(buttonText != null && buttonText.compareTo(getString(R.string.restartQuestion)) == 0)
		{
			final LinearLayout.LayoutParams params	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 19);
			params.setMargins(15, 15, 15, 15);
			titleView.setLayoutParams(params);
			titleView.setText(this.getString(R.string.titleResetQuestions));
		}
		else
		{
			titleView.setText(title);
		}

		//Aplicar tipo letra
		titleView.setTypeface(textTypeface);

		//Agregar el titulo al listview
		listView.addHeaderView(titleStyle);
	}

	/**
	 * Evento de click
	 */
	@Override
	public void onClick(View v)
	{
		//Utilizador selecciona IR usuario
		if(v == userButton)
		{
			showLoading();

			//Solo si no hay otro server request pendiente
			if(!NavigationHelper.requestInProgress)
			{
				//Indicar que esta ocupado
				NavigationHelper.requestInProgress	= true;

				ServerRequest.getInstance().requestReset(responseHandler);
			}
		}
		//Selecciono el boton atras
		else if(v == topBackButton)
		{
			ActivityCloser.getInstance().goBack(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handledEvent 	= false;

		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			ActivityCloser.getInstance().goBack(this);
		}
		handledEvent	= super.onKeyDown(keyCode, event) || handledEvent;

 		return handledEvent;
	}
	
}
