/*
 * Lists saved QR codes in a WearableListView, one R.layout.list_item row each. Binding shows the
 * QR's icon beside text that Utils.getDataFromQR derives from the QR detail with the stored
 * context, so that derivation runs every time a row is bound.
 */
package com.zalrelia.mobile.adapters;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.entities.Qr;
import com.zalrelia.mobile.utilities.Utils;

import java.util.ArrayList;

/**
 * Filas de los QR: icono y nombre del titular, leido del contenido cifrado del QR.
 */
public class QrAdapter extends WearableListView.Adapter {

    private Context context;
    private ArrayList< Qr > qrs;
    private final LayoutInflater layoutInflater;

    public QrAdapter( Context context, ArrayList< Qr > qrs ) {
        layoutInflater = LayoutInflater.from( context );
        this.context = context;
        this.qrs = qrs;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new ItemViewHolder( layoutInflater.inflate( R.layout.list_item, parent, false ) );
    }

    @Override
    public void onBindViewHolder( WearableListView.ViewHolder holder, int position ) {
        Qr qr = qrs.get( position );
        ( ( ItemViewHolder ) holder ).bind( qr.getIcon(),
                Utils.getInstance().getDataFromQR( qr.getDetail(), context ) );
    }

    @Override
    public int getItemCount() {
        return qrs.size();
    }

    /**
     * Only swaps the list reference; rows already on screen keep their old content until the
     * adapter is told the data changed, for example with notifyDataSetChanged.
     */
    public void setQrs( ArrayList< Qr > qrs ) {
        this.qrs = qrs;
    }
}
