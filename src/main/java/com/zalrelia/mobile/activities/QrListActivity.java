/*
 * Shows the list of QR items on the watch. Each onResume registers a local broadcast receiver for
 * QR_LIST_RESULT, shows a progress bar, starts a 20 second timer and, when
 * ViewController.nameActivity is not empty, asks the phone with "/getQrList". When a matching
 * broadcast arrives, the receiver cancels the timer, refreshQR loads the "noteList" parcelable
 * list into the adapter or shows a no-QR message, and the receiver unregisters itself. If the
 * timer fires first it hides the progress, unregisters the receiver and shows a connection error.
 * Tapping an item opens it through ViewController, and scrolling moves the title with the list.
 */
package com.zalrelia.mobile.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ViewController;
import com.zalrelia.mobile.adapters.QrAdapter;
import com.zalrelia.mobile.entities.Qr;
import com.zalrelia.mobile.utilities.DialogMessage;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class QrListActivity extends BaseActivity {

    public static final String JSON_QR = "json_qr";
    /**
     * Action that the result broadcast must carry; both the registration filter and onReceive
     * match on it.
     */
    private static final String QR_LIST_RESULT = "com.zalrelia.mobile.noteListResult";
    /**
     * Static, so shared by all instances; initUI and refreshQR replace it, and the click listener
     * reads from it, so it has to stay the list last handed to the adapter.
     */
    private static ArrayList< Qr > listQr;
    private QrListReceiver qrListReceiver;
    private TextView textViewTitle;
    private WearableListView wearableListView;
    private QrAdapter qrAdapter;
    private ProgressBar progressBarQR;
    private Timer myTimer;
    /**
     * Timeout in milliseconds, 20000 ms being 20 seconds.
     */
    private int TIME_OUT_PROGRESS = 20000;

    /**
     * Initialize UI and Variables
     * @param savedInstanceState
     */
    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_qrlist );
        initUI();
    }

    @Override
    protected void sendMessageAnalytics() {
        sendMessagePhone( "/sendAnalytics", getString( R.string.msg_analytics_qrlist ) );
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver and a new timeout start on every resume. Both end when a result arrives,
        // on timeout, on pause, or on destroy.
        qrListReceiver = new QrListReceiver();
        IntentFilter intentFilter = new IntentFilter( QR_LIST_RESULT );
        LocalBroadcastManager.getInstance( this ).registerReceiver( qrListReceiver, intentFilter );
        progressBarQR.setVisibility( View.VISIBLE );
        myTimer = new Timer();
        MyTimerTask myTask = new MyTimerTask();
        // A cancelled Timer cannot schedule again, which is why each resume creates a new Timer;
        // the task runs once after TIME_OUT_PROGRESS.
        myTimer.schedule( myTask, TIME_OUT_PROGRESS );

        // With an empty nameActivity no request is sent, so unless a broadcast arrives anyway only
        // the timeout ends the wait.
        if ( !ViewController.nameActivity.isEmpty() )
            sendMessagePhone( "/getQrList" );
    }

    @Override
    protected void onPause() {
        super.onPause();
        myTimer.cancel();
        LocalBroadcastManager.getInstance( this ).unregisterReceiver( qrListReceiver );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressBarQR.setVisibility( View.GONE );
        myTimer.cancel();
        LocalBroadcastManager.getInstance( this ).unregisterReceiver( qrListReceiver );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Timer and receiver are stopped here only when an alert was showing at stop time.
        if ( DialogMessage.getInstance().isAlertShowing() ) {
            DialogMessage.getInstance().alertDismiss();
            progressBarQR.setVisibility( View.GONE );
            myTimer.cancel();
            LocalBroadcastManager.getInstance( this ).unregisterReceiver( qrListReceiver );
        }
    }

    /**
     * Initialize UI
     */
    private void initUI() {
        textViewTitle = ( TextView ) findViewById( R.id.tvTitulo );
        // Created before the adapter so the adapter starts on an empty list.
        listQr = new ArrayList<>();
        progressBarQR = ( ProgressBar ) findViewById( R.id.pb_qr );
        wearableListView = ( WearableListView ) findViewById( R.id.wearable_List );
        qrAdapter = new QrAdapter( this, listQr );
        wearableListView.setAdapter( qrAdapter );
    }

    /**
     * refreshQR - Obtiene el listado de los QR y los presenta en la interface
     * @param intent
     */
    private void refreshQR( final Intent intent ) {
        // The list comes from the "noteList" extra. A missing or empty list empties the adapter
        // and shows the no-QR message.
        listQr = intent.getParcelableArrayListExtra("noteList");

        // Both branches hide the progress bar; only a non-empty list attaches the click and scroll
        // listeners.
        if ( listQr != null && !listQr.isEmpty() ) {
            progressBarQR.setVisibility( View.GONE );
            qrAdapter.setQrs( listQr );
            qrAdapter.notifyDataSetChanged();
            wearableListView.setClickListener( clickListener );
            wearableListView.addOnScrollListener( onScrollListener );
        } else {
            progressBarQR.setVisibility( View.GONE );
            // A null extra is replaced by an empty list so the adapter and the click listener
            // never hold null.
            listQr = new ArrayList<>();
            qrAdapter.setQrs( listQr );
            qrAdapter.notifyDataSetChanged();
            //Muestra un mensaje "No existen QR"
            showMessage( getString( R.string.msg_not_qr ) );
        }
    }

    /**
     * clickListener - Listener que salta al ser presionado un QR de la lista
     */
    private WearableListView.ClickListener clickListener = new WearableListView.ClickListener() {

        @Override
        public void onClick( WearableListView.ViewHolder viewHolder ) {
            // The adapter position indexes listQr, the same list given to the adapter in
            // refreshQR.
            final Qr qr = listQr.get( viewHolder.getAdapterPosition() );
            ViewController.getInstance().showQRActivity( QrListActivity.this, qr, JSON_QR );
        }

        @Override
        public void onTopEmptyRegionClick() {}
    };

    /**
     * onScrollListener - Listener que salta al ser movida la lsita de QR
     */
    private WearableListView.OnScrollListener onScrollListener = new WearableListView.OnScrollListener() {

        @Override
        public void onAbsoluteScrollChange( final int scroll ) {
            // Moves the title up together with the list
            if ( scroll > 0 ) {
                // Example: a scroll of 30 puts the title at y = -30; a scroll of 0 or less leaves
                // it where it was.
                textViewTitle.setY( -scroll );
            }
        }

        @Override
        public void onCentralPositionChanged( int centerPosition ) { /* no op */ }

        @Override
        public void onScroll( int scroll ) { /* no op */ }

        @Override
        public void onScrollStateChanged( int scrollState ) { /* no op */ }
    };

    private class QrListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive( final Context context, final Intent intent ) {
            if ( intent.getAction().equals( QR_LIST_RESULT ) ) {
                // Cancelling the timer first keeps the timeout message from showing after the list
                // has arrived.
                myTimer.cancel();
                refreshQR( intent );
                // Unregistering here means only one result is handled per resume.
                LocalBroadcastManager.getInstance( QrListActivity.this ).unregisterReceiver( this );
            }
        }
    }

    /**
     * timer que muestra un mensaje si el tiempo transcurrido es mayor a TIME_OUT_PROGRESS
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the view and dialog work is posted to
            // the UI thread.
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    progressBarQR.setVisibility( View.GONE );
                    myTimer.cancel();
                    LocalBroadcastManager.getInstance( QrListActivity.this ).unregisterReceiver( qrListReceiver );
                    showMessage( getString( R.string.msg_error_conexion ) );
                }
            } );

        }
    }
}
