/*
 * Collects the payer name and the local reference for the invoice payment, with an icon and a
 * description taken from the intent extras. Continue requires both fields to be non-blank. It then
 * stores the payer in the shared PaymentData and checks the reference with
 * NavigationHelper.isReferenceUsed. Depending on that check, it either shows an error or opens
 * wizard step 2. The back button and the back key close the screen.
 */
package com.zalrelia.mobile.ui.pagofacturas;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.PaymentData;
import unnamed.NavigationHelper;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.Formatter;

public class PagadorLocal extends BaseActivity implements DialogInterface.OnClickListener {
    ImageView   imageView;
    TextView    descriptionView;
    Button      continueButton;
    private EditText    payerInput;
    private EditText    localInput;

    @Override
    protected void onResume() {
        super.onResume();

        setupNavigation( this );
        backButton.setText( getResources().getString( R.string.button_cancel ) );
        setButtonMode( 1, backButton );
    }

    public void bindViews() {
        backButton = (Button) findViewById( R.id.btnBack );
        imageView = (ImageView) findViewById( R.id.imageview_imgdesc );
        descriptionView = (TextView) findViewById( R.id.textview_descrip_pagador );
        continueButton = (Button) findViewById( R.id.button_btnusuario_pagadorlocal );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.agregar_valor_pagador_local );

        bindViews();

        // With no extras the description defaults to R.string.subtitulo and the image to 0. If
        // extras exist but lack "texto", Bundle.getString returns null.
        Bundle extras = getIntent().getExtras();

        int image = 0;
        String text = getResources().getString( R.string.subtitulo );

        if ( extras != null ) {
            text = extras.getString( "texto" );
            image = extras.getInt( "imagen" );
        }

        ActivityCloser.getInstance().setScreen( 20 );
        payerInput = (EditText) findViewById( R.id.edittext_pagador );
        payerInput.setTypeface( titleFont );

        localInput = (EditText) findViewById( R.id.edittext_local );
        // The hint names the bill's local, so the prompt matches the local shown in the wizard.
        localInput.setHint( getResources().getString( R.string.title_local_text )
                + " "
                + NavigationHelper.getInstance().getBill().getLocal().getName() );

        // The payer field is capped at 25 characters; the local field takes only numbers and is
        // capped at 25 digits.
        Formatter.limitLength( payerInput, 25 );
        localInput.setInputType( InputType.TYPE_CLASS_NUMBER );
        Formatter.limitNumericLength( localInput, 25 );

        TextView textviewsubtitulo = (TextView) findViewById( R.id.textview_subtitulo );
        Button exiButton = (Button) findViewById( R.id.btnSalir );
        exiButton.setVisibility( View.GONE );

        backButton.setOnClickListener( this );

        // When there are no extras, image is 0 and setBackgroundResource(0) clears the background.
        imageView.setBackgroundResource( image );
        descriptionView.setText( text );
        descriptionView.setTypeface( titleFont );

        textviewsubtitulo.setText( getResources().getString( R.string.titleFactura ) );
        textviewsubtitulo.setTypeface( titleFont );

        continueButton.setOnClickListener( this );
        continueButton.setTypeface( buttonFont );
    }

    @Override
    public void onClick( View element ) {
        if ( element == backButton )
            closeScreen();
        else if ( element == continueButton )
            submit();
    }

    public void closeScreen() {
        ActivityCloser.getInstance().close( this );
    }

    @Override
    public void onClick( DialogInterface dialogElement, int iCodeButton ) {
        // Accepting the dialog closes the screen; declining only dismisses the inherited
        // errorDialog.
        switch (iCodeButton) {
        case DialogInterface.BUTTON_POSITIVE:
            ActivityCloser.getInstance().close( this );
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            errorDialog.dismiss();
            break;
        }
    }

    /**
     * The reference is trimmed before the lookup. A used reference shows R.string.refincorrecta;
     * any other reference opens step 2.
     */
    public void checkReference( String reference ) {
        if ( NavigationHelper.getInstance().isReferenceUsed( reference.trim() ) ) {
            errorMessage = getResources().getString( R.string.refincorrecta );
            showError( errorMessage );
            showErrorState();
        }
        else
            ActivityCloser.getInstance().openStep( 2, this );
    }

    public void submit() {
        String payer = payerInput.getText().toString();
        String local = localInput.getText().toString();

        boolean emptyPayer, emptyLocal;
        Resources res = getResources();

        // Fields holding only spaces count as empty, for example "   " gives true.
        emptyPayer = payer.trim().compareTo( "" ) == 0;
        emptyLocal = local.trim().compareTo( "" ) == 0;

        // There are four cases: both fields filled; both empty, giving the payer message plus " y
        // " and the local name; only the payer empty; and only the local empty.
        if ( !emptyPayer && !emptyLocal ) {
            // The payer is stored untrimmed before the reference check, so it stays in PaymentData
            // even when the reference is rejected.
            PaymentData data = NavigationHelper.getInstance().getPaymentData();
            data.setPayer( payer );
            NavigationHelper.getInstance().setPaymentData( data );

            checkReference( local );
        }
        else if ( emptyPayer && emptyLocal ) {
            errorMessage = res.getString( R.string.msgEmptyPagador )
                    + " y "
                    + NavigationHelper.getInstance().getBill().getLocal()
                    .getName() + ".";
            showError( errorMessage );
            showErrorState();
        }
        else if ( emptyPayer ) {
            errorMessage = res.getString( R.string.msgEmptyPagador ) + ".";
            showError( errorMessage );
            showErrorState();
        }
        else {
            // Only the local is blank: the message is the prefix plus the local name, for example
            // "prefix Name.".
            errorMessage = res.getString( R.string.txtPrefijoPagoCV )
                    + " "
                    + NavigationHelper.getInstance().getBill().getLocal()
                    .getName() + ".";
            showError( errorMessage );
            showErrorState();
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        if( keyCode == KeyEvent.KEYCODE_BACK )
            closeScreen();

        return super.onKeyDown( keyCode, event );
    }

}
