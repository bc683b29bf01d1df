/*
 * Opens the invoice-payment flow with a list holding a single step row. Tapping that row sends a
 * list request whose reply goes to SelectionHandler. On resume the screen registers itself as the
 * current activity with ActivityCloser and restores the loading indicator if a request is pending.
 * The back button and the back key close it.
 */
package com.zalrelia.mobile.ui.pagofacturas;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.StepRow;
import unnamed.StepListAdapter;
import unnamed.ActionStepRow;
import unnamed.SelectionHandler;

public class SeleccionActivity extends BaseActivity {
    public ListView listView;
    public Handler  selectionHandler;

    public void bindViews() {
        listView = (ListView) findViewById( R.id.listview_lista_pagos );
        backButton = (Button) findViewById( R.id.btnBack );
        TextView titleView = (TextView) findViewById( R.id.textview_subtitulo );
        titleView.setText( getResources().getString( R.string.title_factura ) );
        titleView.setTypeface( titleFont );

        setButtonMode( 1, backButton );

        exitButton = (Button) findViewById( R.id.btnSalir );
        exitButton.setVisibility( View.GONE );
        backButton.setOnClickListener( this );
        listView.setScrollbarFadingEnabled( false );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ActivityCloser keeps this activity as its current one, so the closer's later calls can
        // reach this screen.
        ActivityCloser.getInstance().currentActivity = this;

        ActivityCloser.getInstance().setScreen( 15 );
        setupNavigation( this );

        // The inherited loading flag brings the indicator back when the screen resumes during a
        // request.
        if ( isLoading )
            showLoading();
    }

    @SuppressLint ( "HandlerLeak" )
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.pagosfactura );

        bindViews();
        // A single row of kind 1 with the link icon; onClick reacts to kind 1 only.
        StepRow[] steps = {
                new ActionStepRow( R.drawable.uno_amarillo,
                        getResources().getString( R.string.producto_pagar_factura_title ),
                        getResources().getString( R.string.txtproducto_factura_debitar ),
                        1, true, 1, R.drawable.btn_link )
        };

        StepListAdapter adapter = new StepListAdapter( this, R.layout.stepsrow, steps );

        listView.setAdapter( adapter );

        // Created after the adapter is set, so it exists before any row can be tapped.
        selectionHandler = new SelectionHandler( this );
    }

    @Override
    public void onClick( View element ) {
        if ( element == backButton )
            closeScreen();
        else if ( element instanceof RelativeLayout ) {
            Object tag = element.getTag();

            if ( tag instanceof ActionStepRow ) {
                ActionStepRow action = (ActionStepRow) tag;

                if ( action.kind == 1 ) {
                    // Loading is shown even when the guard skips sending, so a second tap during a
                    // request just keeps the indicator up.
                    showLoading();

                    if ( !NavigationHelper.requestInProgress ) {
                        // The shared flag is set before sending so repeated taps do not send a
                        // second list request while it stays true.
                        NavigationHelper.requestInProgress = true;
                        ServerRequest.getInstance().sendList( selectionHandler );
                    }
                }
            }
        }
    }

    private void closeScreen() {
        ActivityCloser.getInstance().close( this );
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // The back key closes the screen like the back button, and the default key handling still
        // runs.
        if( keyCode == KeyEvent.KEYCODE_BACK )
            closeScreen();
        return super.onKeyDown( keyCode, event );
    }
}
