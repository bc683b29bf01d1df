/*
 * Shows the document-request screen with a chat button, in a default form or, when
 * NavigationManager's option is 39, an Emp form with its own title, image and chat address.
 * initViews sets the default text and chat URI first and then overrides them for option 39. The
 * chat button logs an analytics page chosen by the same option check and opens the selected URI.
 * Back calls NavigationManager.navigateBack and exit calls ActivityCloser.exit.
 */
package com.zalrelia.mobile.ui.contenido.unclic;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.AnalyticsTracker;
import unnamed.BaseActivity;
import unnamed.NavigationManager;

public class SolicitaDocumentos extends BaseActivity implements View.OnClickListener {

    private Button chatButton;
    private ImageView documentImage;
    private Uri chatUri;
    /**
     * Kept as a field so that the chat click can log its page with the instance created in
     * initViews.
     */
    private AnalyticsTracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_solicita_documentos);
        initViews();
    }

    private void initViews() {
        exitButton = (Button) findViewById(R.id.btnSalir);
        backButton = (Button) findViewById(R.id.btnBack);
        chatButton = (Button) findViewById(R.id.btnChat);
        TextView titleText = (TextView) findViewById(R.id.textview_subtitulo);
        documentImage = (ImageView) findViewById(R.id.imgDocumentos);

        titleText.setTypeface(textTypeface);
        titleText.setText(getString(R.string.txtSolicitaDocumentos));

        backButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);

        setButtonStyle(6, exitButton);

        tracker = new AnalyticsTracker();
        tracker.trackPage("/Android Solicita Documentos", this.getApplicationContext());

        // Default chat address, replaced just below when the option is 39.
        chatUri = Uri.parse(getString(R.string.webChat));

        // The option is read here and again in onClick, so option 39 gives the webChatEmp URI plus
        // the Empresas page, and any other value gives webChat plus the Personas page.
        if (NavigationManager.getInstance().getOption() == 39) {
            titleText.setText(getString(R.string.txtSolicitaDocumentosEmp));
            documentImage.setImageDrawable(getResources().getDrawable(R.drawable.solicite_documentos));
            chatUri = Uri.parse(getString(R.string.webChatEmp));
        }
    }

    private void goBack() {
        NavigationManager.getInstance().navigateBack(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            goBack();
        } else if (v == exitButton) {
            ActivityCloser.getInstance().exit(this);
        } else if (v == chatButton) {
            if (NavigationManager.getInstance().getOption() == 39) {
                tracker.trackPage("/Android Chat Empresas", this.getApplicationContext());
            } else {
                tracker.trackPage("/Android Chat Personas", this.getApplicationContext());
            }
            NavigationManager.getInstance().openUri(this, chatUri);
        }
    }

    // Cuando Detecta que se Presionó Atrás
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
