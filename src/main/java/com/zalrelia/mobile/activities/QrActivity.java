/*
 * Shows the QR code of one Qr item passed in the launching intent and lets the user ask for its
 * deletion. onCreate sets up the image view, then getExtra reads the Qr parcelable and starts a
 * background task that renders the item's detail text into a bitmap. The task sets the bitmap on
 * the image or, when encoding fails, shows a toast and finishes the activity. A long press asks
 * for confirmation and, on yes, sends "/deleteQr" with the item id through sendMessagePhone. Any
 * alert still open is dismissed when the activity stops.
 */
package com.zalrelia.mobile.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.zalrelia.mobile.R;
import com.zalrelia.mobile.entities.Qr;
import com.zalrelia.mobile.utilities.DialogMessage;
import com.zalrelia.mobile.utilities.GenerateQR;

public class QrActivity extends BaseActivity implements View.OnLongClickListener {

    /**
     * Intent extra key for the Qr parcelable; QrListActivity passes a constant of the same value
     * to ViewController.showQRActivity.
     */
    public static final String JSON_QR = "json_qr";
    private ImageView imageViewQR;
    private Qr qr;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_qr );
        // initUI runs before getExtra so imageViewQR is assigned before the task started there can
        // post its bitmap.
        initUI();
        getExtra();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if ( DialogMessage.getInstance().isAlertShowing() ) {
            DialogMessage.getInstance().alertDismiss();
        }
    }

    private void initUI() {
        imageViewQR = ( ImageView ) findViewById( R.id.imageQR );
        imageViewQR.setOnLongClickListener( this );
    }

    public void getExtra() {
        qr = getIntent().getParcelableExtra( JSON_QR );
        // Exactly one argument must be passed or doInBackground throws; its value is not used by
        // the generator call, which has a fixed size and margin.
        new QrActivity.AsyncGenerateQRCode().execute( 0 );
    }

    @Override
    public boolean onLongClick( View view ) {
        showMessage();
        // Returning false leaves the long click unconsumed.
        return false;
    }

    /**
     * showMessage - Pide confirmacion para eliminar el QR
     */
    private void showMessage() {
        DialogMessage.getInstance().showAlertDialogYesOrNotButton( QrActivity.this, getString( R.string.msg_delete_qr ), new
                DialogMessage.IDialogMessage() {
                    @Override
                    public void resultButtonClick( boolean opcion ) {
                        // Only a yes answer sends the request, with the id written as decimal
                        // text.
                        if ( opcion ) sendMessagePhone( "/deleteQr", Long.toString( qr.getId() ) );
                    }
                } );
    }

    /**
     * AsyncGenerateQRCode - Genera el codigo QR en esta vista.
     */
    private class AsyncGenerateQRCode extends AsyncTask< Integer, Void, Integer > {

        private static final String TAG = "QrActivity";
        /**
         * Written on the worker thread and read in onPostExecute on the UI thread, only after a
         * result of 1.
         */
        private Bitmap mBitmapQR;

        // can use UI thread here
        @Override
        protected void onPreExecute() {}

        // automatically done on worker thread (separate from UI thread)
        @Override
        protected Integer doInBackground( final Integer... args ) {
            if ( args.length != 1 ) {
                throw new IllegalArgumentException( "Must pass QR Code margin value as argument" );
            }
            try {
                // Encodes the detail text as a 400 by 400 pixel image with margin 0, black modules
                // on white.
                mBitmapQR = GenerateQR.generateBitmap( qr.getDetail(),
                        400, 400, 0, Color.BLACK, Color.WHITE );
            } catch ( IllegalArgumentException iae ) {
                Log.e( TAG, "Invalid arguments for encoding QR" );
                iae.printStackTrace();
                return 0;   // error flag
            } catch ( WriterException we ) {
                Log.e( TAG, "QR Writer unable to generate code" );
                we.printStackTrace();
                return 0;   // error flag
            }
            return 1;
        }

        @Override
        protected void onProgressUpdate( Void... progress ) {
            // not used
        }

        @Override
        protected void onPostExecute( final Integer result ) {
            // Any nonzero result shows the bitmap; 0 from either caught exception shows the
            // encode_error toast and closes the screen.
            if ( result != 0 ) {
                imageViewQR.setImageBitmap( mBitmapQR );
            } else {
                DialogMessage.getInstance().showToast( QrActivity.this, getResources().getString( R.string.encode_error ) );
                finish();
            }
        }
    }

    @Override
    protected void sendMessageAnalytics() {
        // Sends the analytics text for this screen to the phone.
        sendMessagePhone( "/sendAnalytics", getString( R.string.msg_analytics_qr ) );
    }
}
