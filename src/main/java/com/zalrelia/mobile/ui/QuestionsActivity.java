package com.zalrelia.mobile.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;

import unnamed.ActionType;
import unnamed.ActivityCloser;
import unnamed.Answer;
import unnamed.AnswersHandler;
import unnamed.BaseActivity;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.Question;
import unnamed.QuestionsHandler;
import unnamed.ServerRequest;

/*
 * =========================================================
 * class: QuestionsActivity
 * Descripcion: Actividad para responder las preguntas
 * =========================================================
 */
public class QuestionsActivity extends BaseActivity
{
	/**
	 * Un arreglo con todas las preguntas recibidas
	 */
	public static Question[] questions	= null;

	/**
	 * Un codigo que indica un error en las respuestas
	 */
	private static int emptyAnswersCode		= 0;

	/**
	 * Un codigo que indica un error en las respuestas
	 */
	private static int emptyAnswerCode2		= 1;

	/**
	 * TextView donde se mostrara el titulo de la actividad
	 */
	private TextView titleView;

	/**
	 * TextView donde se mostrara la primera pregunta
	 */
	private TextView question1View;

	/**
	 * TextView donde se mostrara la segunda pregunta
	 */
	private TextView question2View;

	/**
	 * TextView donde se mostrara el subtitulo
	 */
	private TextView subtitleView;

	/**
	 * TextView donde se mostrara el label del checkbox
	 */
	private TextView checkBoxLabel;

	/**
	 * Campo donde se ingresara la primera respuesta
	 */
	private EditText answerInput1;

	/**
	 * Campo donde se ingresara la segunda respuesta
	 */
	private EditText answerInput2;

	/**
	 * Checkbox para guardar el dispositivo
	 */
	private CheckBox saveCheckBox;

	/**
	 * Boton para enviar las respuestas
	 */
	private Button answerButton;

	/**
	 * Boton para reiniciar las preguntas
	 */
	private Button exitButton;

	/**
	 * Una lista con todos los campos correspondientes a las respuestas
	 */
	private ArrayList<EditText> answerInputs;

	/**
	 * Un arreglo con todos los Ids de las preguntas
	 */
	private String[] questionIds;

	/**
	 * Handler que procesara respuestas del servidor
	 */
	private Handler responseHandler;

	/**
	 * Handler que procesara la respuesta del servidor a la solicitud de envio de las respuestas
	 */
	private Handler secondResponseHandler;

	@Override
	protected void onResume()
	{
		super.onResume();
		registerActivity(this);
		ActivityCloser.getInstance().currentActivity	= this;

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
     * Se llama cuando la actividad es creada y se carga la interfaz grafica correspondiente
     */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.answer_view);

		ActivityCloser.getInstance().setFlowId(11);

		//Obtener una referencia a cada uno de los elementos de la interfaz grafica y agregar el listener
		initViews();

		//Cargar todas las preguntas
		loadQuestions();

		//Handler para procesar respuestas del servidor
		responseHandler			= new QuestionsHandler(this);

		//Handler para procesar la respueta de la solicitud al serivdor para enviar las repuestas a las preguntas
		secondResponseHandler	= new AnswersHandler(this);
	}

	/**
	 * Obtener una rederencia a los elementos de la interfez grafica configurand oeventos y elementos 'tipo text'
	 */
	private void initViews()
	{
		//Obtener una referencia a los elementos visuales (y al boton del menu top)
		titleView		= (TextView)findViewById(R.id.txtTitle);
		question1View		= (TextView)findViewById(R.id.txtQuestion1);
		question2View		= (TextView)findViewById(R.id.txtQuestion2);
		subtitleView	= (TextView)findViewById(R.id.textview_subtitulo);
		checkBoxLabel	= (TextView)findViewById(R.id.txtCheckBox1);
		answerInput1		= (EditText)findViewById(R.id.etxtQuestion1);
		answerInput2		= (EditText)findViewById(R.id.etxtQuestion2);
		saveCheckBox	= (CheckBox)findViewById(R.id.checkBox1);
		answerButton	= (Button)findViewById(R.id.btnAnswer);
		topBackButton			= (Button)findViewById(R.id.btnBack);
		exitButton		= (Button)findViewById(R.id.btnSalir);

		//Agregar el texto a los elementos de la interfaz grafica
		titleView.setText(getString(R.string.txtQuestionsInfo));
		exitButton.setText(getString(R.string.button_resetQuestions));
		saveCheckBox.setText(getString(R.string.txtlblSaveDevice));
		answerInput1.setHint(getString(R.string.hintAnswerSingle));
		answerInput2.setHint(getString(R.string.hintAnswerSingle));
		saveCheckBox.setTextColor(-13480827);

		//Aplicar tipo letra
		titleView.setTypeface(textTypeface);
		question1View.setTypeface(textTypeface);
		question2View.setTypeface(textTypeface);
		checkBoxLabel.setTypeface(textTypeface);
		answerInput1.setTypeface(textTypeface);
		answerInput2.setTypeface(textTypeface);
		saveCheckBox.setTypeface(textTypeface);
		subtitleView.setTypeface(textTypeface);
		answerButton.setTypeface(buttonTypeface);

		//Boton de enviar respuestas
		answerButton.setOnClickListener(this);

		//Boton de reinicio
		exitButton.setOnClickListener(this);

		//Event de boton 'back' (menu top)
		topBackButton.setOnClickListener(this);

		//Mostrar el boton back en el menu top
		setupTopButton(1, topBackButton);

		//Crear el arreglo de preguntas
		questions	= new Question[2];

		//Agregar todos los campos de las respuestas
		answerInputs	= new ArrayList<EditText>(0);
		answerInputs.add(answerInput1);
		answerInputs.add(answerInput2);

		//Comprobar si se debe usar el subtitulo standar o el de 'centro de mensajes'
		if(NavigationHelper.fromMessageCenter)
		{
			subtitleView.setText(getResources().getString(R.string.txtCentroMensajes));
		}
		else
		{
			subtitleView.setText(getString(R.string.subtitulo));
		}
	}

	/**
	 * Cargar todas las preguntas desde el Intent
	 */
	public void loadQuestions()
	{
		//Obtener el intent que hizo un 'startActivity' con esta actividad
		final Bundle extras	= getIntent().getExtras();

		//Leer un arrgelo con todos los ids de preguntas pasado mediante el bundle
		final ArrayList<String> questionIdList	= extras.getStringArrayList("preguntasContentId");

		//Leer un arrgelo con todos los textos de preguntas pasado mediante el bundle
		final ArrayList<String> questionsText	= extras.getStringArrayList("preguntasContentTxt");

		//Crear el arreglo de ids de preguntas
		questionIds	= new String[questionIdList.size()];

		//Copiar todos los ids recibidos en la lista 'questionIdList' en el arreglo 'questionIds'
		questionIds	= questionIdList.toArray(questionIds);

		//Verificar que haya las dos preguntas para mostrar, si no mostrar un error
		if(questionIds.length < 2)
		{
			//Indicar el error
			NavigationHelper.getInstance().showError("noQuestionsLoad", this);
		}
		else
		{
			//Cargar las preguntas en la interfaz grafica
			question1View.setText(questionsText.get(0));
			question2View.setText(questionsText.get(1));

			//Agregar las preguntas recibidas al arreglo de preguntas
			questions[0]	= new Question(questionIds[0], "");
			questions[1]	= new Question(questionIds[1], "");
		}
	}

	/**
	 * Cancelar la operacion de responder las preguntas
	 */
	public void cancelAnswers()
	{
		ActivityCloser.getInstance().closeQuestions(this);
	}

	/**
	 * Recolectar todas las respuestas contestadas por el usuario
	 */
	public Object collectAnswers()
	{
		//Un arreglo con todas las repuestas formateadas
		final ArrayList<Answer> formatedAnswers	= new ArrayList<Answer>(0);

		//Recorrer todas las repuestas y verificar que ninguna este vacia
		for(int i	= 0; i < questions.length; i++)
		{
			final String answer			= answerInputs.get(i).getText().toString().trim();
			final String questionId		= questions[i].id;
			Formatter.log("Respuestas(" + questions[i].id + ")", ActionType.LogLevel.INFO);
			if(answer.trim().length() == 0)
			{
				//Error al recolectar las respuestas, una pregunta esta vacia. Indicar el error
				return emptyAnswersCode;
			}
			else if(answer.length() > 0)
			{
				//Agregar la pregunta formatead al arreglo de respuestas
				Answer formatedAnswer	= new Answer();
				formatedAnswer.setQuestionId(questionId);
				formatedAnswer.setAnswer(answer);
				formatedAnswers.add(formatedAnswer);
			}
		}

		return formatedAnswers;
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
			NavigationHelper.getInstance().goBack(this);
		}
		handledEvent	= super.onKeyDown(keyCode, event) || handledEvent;

		return handledEvent;
	}

	/**
	 * Evento de click
	 */
	@Override
	public void onClick(View v)
	{
		//Enviar las respuestas
		if(v == answerButton)
		{
			//Checar que las respuestas no esten vacias y formatearlas
			final Object collectedAnswers	= collectAnswers();

			//Checar si es una lista con repuestas recolectadas
			if(collectedAnswers instanceof ArrayList)
			{
				showLoading();

				//Solo si no hay otro server request pendiente
				if(!NavigationHelper.requestInProgress)
				{
					//Indicar que esta ocupado
					NavigationHelper.requestInProgress	= true;

					//Se inicia la comunicacion con el servidor para enviar las respuestas
					final ArrayList<Answer> answers	= (ArrayList<Answer>)collectedAnswers;
					ServerRequest.getInstance().sendAnswers(secondResponseHandler, answers, saveCheckBox.isChecked());
				}
			}
			//Hubo un error al recolectar las repuestas (estan vacias)
			else if(collectedAnswers instanceof Integer)
			{
				final Integer number	= (Integer)collectedAnswers;

				//Hubo un error con una pregunta vacia o varias preguntas vacias
				if(number == emptyAnswersCode)
				{
					//Indicar que la pregunta no puede estar vacia
					errorMessage	= getResources().getString(R.string.txtEmptyAnswers);
					setErrorMessage(errorMessage);
					showErrorDialog();
				}
				//Error por pregunta unica no válida
				else if(number == emptyAnswerCode2)
				{
					//Indicar que la pregunta no puede estar vacia
					errorMessage	= getResources().getString(R.string.empyAnswers);
					setErrorMessage(errorMessage);
					showErrorDialog();
				}
				else
				{
					clearFieldsAndGoBack(this);
				}
			}
			else
			{
				clearFieldsAndGoBack(this);
			}
			
			//Volver a cargar las preguntas
			loadQuestions();
		}
		//Regresar
		else if(v == topBackButton)
		{
			NavigationHelper.getInstance().goBack(this);
		}
		//Reseteo de preguntas
		else if(v == exitButton)
		{
			//Resetear las preguntas
			ActivityCloser.getInstance().showResetInfo(this.getResources().getString(R.string.subtitulo),
								 this.getResources().getString(R.string.titleResetQuestions),
								 this.getResources().getString(R.string.txtResetQuestionsO),
								 this.getResources().getString(R.string.restartQuestion),
								 this.getResources().getString(R.string.txtResetQuestionsPhoneInfo),
								 this, true);
		}
	}
}
