/*
 * Shows a list built from arrayInfoUnClic together with a collapsible chat panel. onCreate wires
 * the views and hides the panel, then populateList fills the list through AccountTypeAdapter.
 * Picking one of the first three entries sets a NavigationManager option and opens it, and the
 * toggle button resizes the panel and records its state in expanded. Back goes home when the
 * origin code is 3 and otherwise calls ActivityCloser.exit.
 */
package com.zalrelia.mobile.ui.contenido.unclic;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;

import unnamed.AccountType;
import unnamed.AccountTypeAdapter;
import unnamed.AccountTypeBase;
import unnamed.ActivityCloser;
import unnamed.AnalyticsTracker;
import unnamed.BaseActivity;
import unnamed.NavigationManager;

public class UnClic extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView infoList;
    private ImageButton chatToggleButton;
    private RelativeLayout optionsPanel;
    private TextView chatMessage;
    private Button chatButton;
    /**
     * Kept after populateList so that onItemClick can match a selected row's name against these
     * entries.
     */
    private String[] infoItems;

    /**
     * Starts false to match the panel that initViews hides, and togglePanel flips it after each
     * resize.
     */
    private boolean expanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_info);
        initViews();
        populateList();
    }

    // Método el cual ejecuta y establece operaciones "Inicializadoras" para la actividad
    public void initViews() {
        infoList = (ListView) findViewById(R.id.listviewInfo);
        exitButton = (Button) findViewById(R.id.btnSalir);
        backButton = (Button) findViewById(R.id.btnBack);
        chatToggleButton = (ImageButton) findViewById(R.id.imbChatI);
        chatButton = (Button) findViewById(R.id.buttonChat);
        optionsPanel = (RelativeLayout) findViewById(R.id.opc2);
        chatMessage = (TextView) findViewById(R.id.textviewMsgChat);
        TextView titleText = (TextView) findViewById(R.id.textview_subtitulo);

        infoList.setOnItemClickListener(this);

        backButton.setOnClickListener(this);
        chatToggleButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);

        // The exit button is hidden and never gets a click listener.
        exitButton.setVisibility(View.GONE);

        titleText.setTypeface(textTypeface);
        chatMessage.setTypeface(textTypeface);

        titleText.setText(getString(R.string.txtUnCLic));
        chatMessage.setText(R.string.msgLlamada);

        optionsPanel.setVisibility(View.GONE);

        new AnalyticsTracker().trackPage("/Android A un Clic", this.getApplicationContext());
    }

    // Llena la lista con las opciones de "A un Clic"
    public void populateList() {
        infoItems = getResources().getStringArray(R.array.arrayInfoUnClic);

        ArrayList<AccountTypeBase> arrayInfoItems = new ArrayList<>();

        for (int i = 0; i < infoItems.length; i++) {
            // Each row gets a name and the link icon, and its two other fields are empty strings.
            arrayInfoItems.add(new AccountType(infoItems[i], "", R.drawable.btn_link, ""));
        }

        AccountTypeAdapter adapter = new AccountTypeAdapter(UnClic.this, R.layout.row_home, arrayInfoItems, 0, 1);

        infoList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            goBack();
        } else if (v == chatToggleButton) {
            togglePanel();
        } else if (v == chatButton) {
            NavigationManager.getInstance().openUri(this, Uri.parse(getString(R.string.webChat)));
        }
    }

    public void goBack() {
        if (NavigationManager.getInstance().getOrigin() == 3) {
            NavigationManager.getInstance().openHome(this, "", "", -2);
        } else {
            ActivityCloser.getInstance().exit(this);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by name against infoItems[0], [1] and [2] in turn, and the first equal
        // one wins, so a duplicate name goes to the earliest option. These open options 1, 2 and
        // 39 in that order, and any later entry does nothing. Reaching a comparison needs the
        // array to have that index.
        AccountType selectedItem = (AccountType) infoList.getItemAtPosition(position);
        if (selectedItem.name.compareTo(infoItems[0]) == 0) {
            NavigationManager.getInstance().setOption(1);
            NavigationManager.getInstance().openOption(this, getString(R.string.txtSolicitaProductos));
        } else if (selectedItem.name.compareTo(infoItems[1]) == 0) {
            NavigationManager.getInstance().setOption(2);
            NavigationManager.getInstance().openOption(this, getString(R.string.txtSolicitaDocumentos));
        } else if (selectedItem.name.compareTo(infoItems[2]) == 0) {
            NavigationManager.getInstance().setOption(39);
            NavigationManager.getInstance().openOption(this, getString(R.string.txtSolicitaDocumentosEmp));
        }
    }

    private void togglePanel() {
        if (expanded) {
            // Collapsing subtracts the message's current height plus 40 from the layout height.
            // For example, a panel at 100 with a 60-pixel message expands to 200 and collapses
            // back to 100, but the two steps cancel only if the message height is the same at both
            // clicks.
            optionsPanel.getLayoutParams().height = optionsPanel.getLayoutParams().height - chatMessage.getHeight() - 40;
            chatToggleButton.setBackgroundResource(R.drawable.btn_mas);
            chatMessage.setVisibility(View.INVISIBLE);
            optionsPanel.setVisibility(View.GONE);
        } else {
            optionsPanel.getLayoutParams().height = optionsPanel.getLayoutParams().height + chatMessage.getHeight() + 40;
            chatToggleButton.setBackgroundResource(R.drawable.btn_menos);
            chatMessage.setVisibility(View.VISIBLE);
            optionsPanel.setVisibility(View.VISIBLE);
        }
        // Changing the LayoutParams height in place does not trigger a layout by itself, so one is
        // requested here.
        optionsPanel.requestLayout();
        expanded = !expanded;
    }
}
