/*
 * Shows a credit simulator's result as a title and message taken from the launching extras, with a
 * product request link for some segments. initViews stores the extras in static title and message
 * fields and in the instance field segment. configureSegment then picks the request URL and
 * product text for that segment and shows or hides the request layout. Clicks lead to back, close,
 * product request or chat, and back returns to the simulators list or the menu depending on the
 * previous menu.
 */
package com.zalrelia.mobile.ui.contenido.mas.simuladores;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.AnalyticsTracker;
import unnamed.BaseActivity;
import unnamed.NavigationManager;

/**
 * Defines methods for simulators products details
 */
public class DetalleSimulacion extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the values outlive this instance. If a later launch has an empty title or
     * message, the previous texts are shown again.
     */
    private static String title;
    private static String message;
    private TextView msgView;
    private TextView titleView;
    private ImageButton requestButton;
    private ImageButton chatButton;
    private int segment;
    private RelativeLayout requestLayout;
    private String requestUrl = "";
    private String requestProduct = "";
    /**
     * Segment codes compared in configureSegment; only codes 0, 1 and 6 show the request layout.
     */
    private int segmentLeasing = 0;
    private int segmentCrediAgil = 1;
    private int segmentThree = 2;
    private int segmentFour = 3;
    private int segmentFive = 4;
    private int segmentSix = 5;
    private int segmentSeven = 6;

    // Created method
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.credito_consumo);
        NavigationManager.getInstance().setCurrentMenu(3);

        initViews();
    }

    /**
     *This method define how the view should be shown
     */
    public void initViews() {
        exitButton = (Button) findViewById(R.id.btnSalir);
        backButton = (Button) findViewById(R.id.btnBack);
        msgView = (TextView) findViewById(R.id.textviewMsg);
        titleView = (TextView) findViewById(R.id.textviewTitle);
        requestButton = (ImageButton) findViewById(R.id.imbSolicitar);
        chatButton = (ImageButton) findViewById(R.id.imbChat);
        TextView subtitle = (TextView) findViewById(R.id.textview_subtitulo);
        requestLayout = (RelativeLayout) findViewById(R.id.relativeSolicitar);

        backButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        requestButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);

        // Getting extras
        Bundle extras = getIntent().getExtras();
        // Title, message and segment are taken only when both texts are non-empty. Otherwise
        // segment keeps its default 0, which configureSegment treats as the leasing segment.
        boolean hasTitle = extras.getString("title").compareTo("") != 0;
        boolean hasMessage = extras.getString("msg").compareTo("") != 0;

        if (hasTitle && hasMessage) {
            title = extras.getString("title");
            message = extras.getString("msg");
            segment = extras.getInt("segmento");
        }

        // Must run after segment is read and after requestLayout is found.
        configureSegment();

        subtitle.setText(title);
        msgView.setText(message);
        titleView.setText(getString(R.string.txtSimuladorCredito));
        subtitle.setTypeface(regularTypeface);
        msgView.setTypeface(regularTypeface);
        titleView.setTypeface(regularTypeface);

        setupButton(6, exitButton);

        AnalyticsTracker trackerModel = new AnalyticsTracker();
        trackerModel.trackScreen("/Android Detalle Simulador", getApplicationContext());
    }

    /**
     * This method sets url and product for some types of segments
     */
    public void configureSegment() {

        // Code 0 uses the leasing request URL and the first credit title. Code 1 uses the second
        // sales-portal link and the first CrediAgil entry. Code 6 uses the first link and the
        // second CrediAgil entry. Codes 2 to 5 hide the layout. Any other code leaves the layout
        // as inflated, with an empty URL and product.
        if (segment == segmentLeasing) {
            requestUrl = getString(R.string.webLeasingSolicitud);
            requestProduct = getResources().getStringArray(R.array.arrayTitlesCreditos)[0];
            requestLayout.setVisibility(View.VISIBLE);
        } else if (segment == segmentCrediAgil) {
            requestUrl = getResources().getStringArray(R.array.arrayLinksPortaldeVentas)[1];
            requestProduct = getResources().getStringArray(R.array.arrayCrediAgil)[0];
            requestLayout.setVisibility(View.VISIBLE);
        } else if (segment == segmentThree) {
            requestLayout.setVisibility(View.GONE);
        } else if (segment == segmentFour) {
            requestLayout.setVisibility(View.GONE);
        } else if (segment == segmentFive) {
            requestLayout.setVisibility(View.GONE);
        } else if (segment == segmentSix) {
            requestLayout.setVisibility(View.GONE);
        } else if (segment == segmentSeven) {
            requestUrl = getResources().getStringArray(R.array.arrayLinksPortaldeVentas)[0];
            requestProduct = getResources().getStringArray(R.array.arrayCrediAgil)[1];
            requestLayout.setVisibility(View.VISIBLE);
        }
    }

    // This method handles clicks
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            handleBack();
        } else if (v == exitButton) {
            ActivityCloser.getInstance().close(this);
        } else if (v == requestButton) {
            // Sends the URL and product chosen by configureSegment.
            NavigationManager.getInstance().openProductRequest(this, requestUrl, requestProduct);
        } else if (v == chatButton) {
            NavigationManager.getInstance().openUri(this, Uri.parse(getString(R.string.webChat)));
        }
    }

    /**
     * This method goes to the previous screen
     */
    public void handleBack() {
        // When the previous menu is 25, the user returns to that menu; from anywhere else, back
        // opens the simulators screen with argument 0.
        if (NavigationManager.getInstance().getPreviousMenu() != 25) {
            NavigationManager.getInstance().goToSimulators(this, 0);
        } else {
            NavigationManager.getInstance().goBackToMenu(this);
        }
    }

    // This method handles the physical back button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handleBack runs, and the key still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }

        return super.onKeyDown(keyCode, event);
    }
}
