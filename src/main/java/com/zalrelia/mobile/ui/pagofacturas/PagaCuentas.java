/*
 * Runs the invoice-payment wizard as a list of four step rows: registered invoice, payer and
 * local, concepts and value, and product to debit. On each resume it reads
 * NavigationHelper.currentStep and rebuilds every row, so earlier rows keep showing what was
 * chosen. Row taps open a dialog for that row's kind, except that the product row at step 3 starts
 * an accounts lookup through accountsHandler. The continue button sends the chosen product through
 * paymentHandler. Both requests are guarded by the shared NavigationHelper.requestInProgress flag,
 * which is set before sending. The public static methods let other classes reach the private debit
 * and confirmation dialogs.
 */
package com.zalrelia.mobile.ui.pagofacturas;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SessionManager;
import unnamed.Product;
import unnamed.PaymentData;
import unnamed.ConceptItem;
import unnamed.AppState;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.ActivityCloser;
import unnamed.StepsAdapter;
import unnamed.StepRow;
import unnamed.ActionStepRow;
import unnamed.PayerStepRow;
import unnamed.ConceptStepRow;
import unnamed.StepActivity;
import unnamed.AccountsHandler;
import unnamed.PaymentHandler;
import unnamed.Formatter;

public class PagaCuentas extends StepActivity implements DialogInterface.OnClickListener {

    /**
     * Copy of NavigationHelper.currentStep, refreshed in onResume; 0 makes back close the screen,
     * while any other value asks before cancelling.
     */
    public int						step;
    /**
     * The four row texts start empty and are filled by the update methods as the step grows; the
     * row builders in showStep read them.
     */
    public String					totalText;
    public String					conceptText;
    public String					payerText;
    public String					productText;

    public ListView					listView;
    /**
     * Stays null until step 2 fills it with the local name and bill date; it is passed to the
     * payer row as its second line.
     */
    public String					localText;
    public Handler					accountsHandler;
    public Handler					paymentHandler;

    /**
     * Reloaded from AppState on every showStep, so updateTotals and the concept row always use the
     * current list.
     */
    public ConceptItem[]			concepts;
    /**
     * Whether the concept detail container is open; the tagged arrow in onClick flips it, starting
     * from closed.
     */
    boolean							expanded;

    public PagaCuentas() {
        super();
        this.step = 0;
        expanded = false;
        totalText = "";
        conceptText = "";
        localText = null;
        payerText = "";
        productText = "";
    }

    // Entry points for the handlers, which cannot reach the private steps directly
    public static void openDebitDialog( PagaCuentas screen ) {
        screen.showDebitDialog();
    }

    public static void openConfirmation( PagaCuentas screen, String productName ) {
        screen.showConfirmation( productName );
    }

    @Override
    protected void onResume() {
        super.onResume();
        Resources res = getResources();

        setupNavigation( this );

        // The inherited flags restore the loading indicator, or the failure dialog, when the
        // screen comes back during or after a request.
        if ( isLoading )
            showLoading();
        else if ( hasFailed )
            showConfirmDialog();

        ActivityCloser.getInstance().setScreen( 18 );

        // Read again on each resume so that returning from a sub-screen that advanced the step
        // shows the newer rows.
        step = NavigationHelper.currentStep;

        // Past step 0 the back button is relabelled as cancel, matching handleBack, which asks
        // before leaving.
        if ( this.step != 0 ) {
            backButton.setText( res.getString( R.string.button_cancel ) );
            setButtonMode( 2, backButton );
        }
        else
            setButtonMode( 1, backButton );

        showStep( this.step );
    }

    public void bindViews() {
        listView = (ListView) findViewById( R.id.listData );
        continueButton = (Button) findViewById( R.id.btnUser );
        exitButton = (Button) findViewById( R.id.btnSalir );
        backButton = (Button) findViewById( R.id.btnBack );

        Resources res = getResources();
        continueButton.setText( res.getString( R.string.btnContinue ) );

        continueButton.setOnClickListener( this );
        continueButton.setTypeface( buttonFont );

        exitButton.setVisibility( View.GONE );

        backButton.setOnClickListener( this );

        listView.setScrollbarFadingEnabled( false );
    }

    @SuppressLint( "HandlerLeak" )
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.layout_generic_wizard );

        bindViews();

        // Both handlers get this activity and are created only after bindViews, so the views they
        // may touch already exist.
        accountsHandler = new AccountsHandler( this );
        paymentHandler = new PaymentHandler( this );
    }

    @Override
    public void showStep( int step ) {
        super.showStep( step );
        Resources res = getResources();

        concepts = AppState.getInstance().conceptItems;

        // Each update method first calls the one for the step below, so labels build up by
        // cascade. For example, step 4 runs updateProduct, then updateTotals, then
        // updateInvoiceLabels, then updateLabels. Step 0 or any other value leaves the texts as
        // they were.
        switch (step) {
        case 1:
            updateLabels();
            break;
        case 2:
            updateInvoiceLabels();
            break;
        case 3:
            updateTotals();
            break;
        case 4:
            updateProduct();
            break;

        }
        // The rows and adapter are rebuilt on every call rather than updated. The enabled flags
        // and icons come from inherited fields, and the numbers 1 to 4 are the kinds that onClick
        // tests.
        StepRow[] data = { new ActionStepRow( invoiceIcon,
                res.getString( R.string.factura_inscrita_title ),
                NavigationHelper.getInstance().getBill().getInvoice(), 1,
                true, 1, invoiceActionIcon ),
                new PayerStepRow( payerIcon, res
                        .getString( R.string.pagador_local_title )
                        + " "
                        + NavigationHelper.getInstance().getBill()
                        .getLocal()
                        .getName(), payerText, localText, 2, payerEnabled, 2,
                        payerActionIcon, payerActionIcon ),
                new ConceptStepRow( conceptIcon, res
                        .getString( R.string.concepto_valor_title ),
                        conceptText, totalText, concepts, 3, conceptEnabled, 3,
                        conceptActionIcon, conceptLinkIcon ),
                new ActionStepRow( productIcon, res.getString( R.string.txtProductoDebitar ),
                        productText, 4, productEnabled, 4, productActionIcon ) };

        // Passing this as the listener routes row and arrow clicks to onClick(View).
        StepsAdapter adapter = new StepsAdapter( this, R.layout.stepsrow,
                R.layout.pagador_local_rows, R.layout.conceptos_rows, data, this );

        TextView titleView = (TextView) findViewById( R.id.textview_subtitulo );
        titleView.setText( getResources().getString( R.string.titleFactura ) );
        titleView.setTypeface( titleFont );

        listView.setAdapter( adapter );
    }

    private void showDebitDialog() {
        Resources res = getResources();

        String product = res.getString( R.string.txtProductoDebitar );

        ActivityCloser.getInstance().showMessage( this, product,
                R.drawable.cuatro_amarillo );
    }

    private void updateLabels() {
        Resources res = getResources();

        conceptText = res.getString( R.string.concepto_valor );
        // The payer row starts as a prompt naming the local; from step 2 on, updateInvoiceLabels
        // replaces it with the entered payer.
        payerText = getResources().getString( R.string.pagador_local ) + " " +
                    getLocalName();
        productText = res.getString( R.string.producto_debitar );
    }

    private void updateInvoiceLabels() {
        updateLabels();
        payerText = getResources().getString( R.string.pagador ) + " " +
                    NavigationHelper.getInstance().getPaymentData().getPayer();
        // Joins the local name and the bill date, for example "Name: date"; shown under the payer
        // line.
        localText = getLocalName() + ": " + NavigationHelper.getInstance().getBill().getDate();
    }

    private void updateTotals() {
        updateInvoiceLabels();
        double total = 0;

        // Picks the singular or plural label by count: 1 gives "1 Concepto", 3 gives "3
        // Conceptos", and 0 gives "0 Concepto".
        if ( concepts.length > 1 )
            conceptText = concepts.length + " Conceptos";
        else
            conceptText = concepts.length + " Concepto";

        // The running sum is written into the shared PaymentData on each pass, so after the loop
        // it holds the full sum. For example, amounts 100 and 250 store 100, then 350. With no
        // concepts, setTotal is never called.
        for ( int i = 0; i < concepts.length; i++ ) {
            total += concepts[i].getAmount();
            PaymentData data = NavigationHelper.getInstance().getPaymentData();
            data.setTotal( total );
            NavigationHelper.getInstance().setPaymentData( data );
        }

        // The total goes through a string and is parsed back before formatting in COP. For
        // example, 350.0 becomes "350.0" and is then parsed and passed to formatAmount.
        String strValor = "" + total;
        totalText = "Valor total: " + Formatter.getCurrencySymbol( "COP" ) +
                    Formatter.formatAmount( Formatter.parseAmount( strValor )
                    .doubleValue() );
    }

    private void updateProduct() {
        updateTotals();
        // At step 4 PaymentData must already hold a product, since getCode and getDescription are
        // called on it directly.
        Product prod = NavigationHelper.getInstance().getPaymentData().getProduct();

        productText = Formatter.formatCode( prod.getCode() ) + "  " +
                      prod.getDescription();
    }

    public String getLocalName() {
        return NavigationHelper.getInstance().getBill().getLocal().getName();
    }

    @Override
    public void onClick( View element ) {
        // Looked up on every click but used only by the arrow branch.
        RelativeLayout toggleView = (RelativeLayout) findViewById( R.id.pagos_lista_cont_todos );

        if( element == backButton )
            handleBack();
        else if ( element == continueButton ) {
            // Loading is shown before the guard. While a request is already in progress nothing
            // new is sent and the indicator stays.
            showLoading();

            if ( !NavigationHelper.requestInProgress ) {
                NavigationHelper.requestInProgress = true;
                Product prod = NavigationHelper.getInstance().getPaymentData().getProduct();
                ServerRequest.getInstance().sendProduct( paymentHandler, "XPMTPCTAAHO", prod );
            }
        }
        else if ( element.getTag() == "Desplegar" ) {
            // The 12dp and 18dp sizes trade width and height: closed, the arrow is 12dp wide and
            // 18dp tall; open, it is 18dp wide and 12dp tall.
            float size = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
                    .getDisplayMetrics() );
            float sizeInverted = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 18,
                    getResources().getDisplayMetrics() );

            if ( expanded ) {
                toggleView.setVisibility( View.GONE );
                Button button = (Button) findViewById( R.id.imageview_desplegable );
                button.setBackgroundResource( R.drawable.flecha_seleccion );
                button.getLayoutParams().width = Math.round( size );
                button.getLayoutParams().height = Math.round( sizeInverted );
                expanded = false;
            }
            else {
                toggleView.setVisibility( View.VISIBLE );
                Button button = (Button) findViewById( R.id.imageview_desplegable );
                button.setBackgroundResource( R.drawable.flecha_seleccion_abajo );
                button.getLayoutParams().width = Math.round( sizeInverted );
                button.getLayoutParams().height = Math.round( size );
                expanded = true;
            }
        }
        else if ( element instanceof RelativeLayout ) {
            // Row kinds 1 to 4 match the rows built in showStep; each kind opens its own dialog
            // with that step's icon.
            if ( element.getTag() instanceof ActionStepRow ) {
                ActionStepRow action = (ActionStepRow) element.getTag();

                if ( action.kind == 1 ) {
                    Resources res = getResources();

                    String title = res.getString( R.string.producto_pagar_title );
                    String subtitle = res.getString( R.string.titleFactura );
                    String message = res.getString( R.string.factura_inscrita_title );
                    ActivityCloser.getInstance().showStepDialog( R.drawable.uno_amarillo, title,
                            subtitle, message, R.drawable.chulo, this );
                }
                else if ( action.kind == 2 ) {
                    ActivityCloser.getInstance().showTextDialog( R.drawable.dos_amarillo,
                            "Pagador y " + getLocalName(), this );
                }
                else if ( action.kind == 3 )
                    ActivityCloser.getInstance().showOptionDialog( R.drawable.tres_amarillo,
                        "Concepto y valor", this );
                else if ( action.kind == 4 ) {
                    // Before step 3 the product row does nothing. At step 3 it starts the accounts
                    // flow, and after step 3 it shows the debit dialog.
                    if ( NavigationHelper.currentStep == 3 ) {

                        if ( !NavigationHelper.requestInProgress ) {
                            NavigationHelper.requestInProgress = true;

                            // Without a user token the accounts are queried from the server. With
                            // a token, message 0 is sent straight to accountsHandler with no
                            // request.
                            if ( SessionManager.getInstance().getUser().getToken() == null ) {
                                showLoading();
                                ServerRequest.getInstance().sendQuery( accountsHandler,
                                        "ALLACCOUNTS", "ALL", "ALL" );
                            }
                            else
                                accountsHandler.sendEmptyMessage( 0 );

                        }
                    }
                    else if ( NavigationHelper.currentStep > 3 ) {
                        showDebitDialog();
                    }
                }
            }
            else if ( element.getTag() instanceof ConceptStepRow ) {
                ActivityCloser.getInstance().showOptionDialog( R.drawable.tres_amarillo,
                        "Concepto y valor", this );
            }
        }
    }

    public void handleBack() {
        // Mid-flow, the cancel question is prepared and shown. At step 0 the screen closes
        // directly.
        if ( step != 0 ) {
            // The message is stored in the inherited errorMessage before the dialog is built, so
            // the dialog shows it.
            errorMessage = getResources().getString( R.string.lbl_cancel );
            buildConfirmDialog( errorMessage, this );
            showConfirmDialog();
        }
        else
            ActivityCloser.getInstance().close( this );
    }

    /**
     * Builds the data for the confirmation screen and then shows the confirm dialog for the given
     * product name.
     */
    private void showConfirmation( String productName ) {
        Resources res = getResources();
        List<String[]> rows = new ArrayList<String[]>();
        ConceptItem[] items = AppState.getInstance().conceptItems;

        // Builds one row of four strings per concept. For two concepts the first row is {"Concepto
        // 1:", name, "Valor 1:", amount}, with the amount turned into a string by concatenation.
        for ( int i = 0, j = items.length; i < j; i++ )
            rows.add( new String[] { "Concepto " + ( i + 1 ) + ":",
                    items[i].getName(), "Valor " + ( i + 1 ) + ":",
                    items[i].getAmount() + "" } );

        // The rows go into a static field of the confirmation activity before showConfirm runs, so
        // it can read them.
        InfoConfirmPagaCuentaActivity.conceptRows = rows.toArray( new String[rows
                .size()][4] );

        String message = res.getString( R.string.acceptButton );

        ActivityCloser.getInstance().showConfirm( productName, message, this,
                true );
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // The back key takes the same path as the back button, and the default key handling still
        // runs afterwards.
        if( keyCode == KeyEvent.KEYCODE_BACK )
            handleBack();

        return super.onKeyDown( keyCode, event );
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        // Accepting closes the screen; declining only cancels the dialog. In both cases the fields
        // are reset and reloaded afterwards.
        if ( which == DialogInterface.BUTTON_POSITIVE ) {
            ActivityCloser.getInstance().close( this );
            resetFields();
            reloadFields();
        }
        else if ( which == DialogInterface.BUTTON_NEGATIVE ) {
            dialog.cancel();
            resetFields();
            reloadFields();
        }
    }
}
