/*
 * Holds the icon and text views of one R.layout.list_item row, looked up once when the row is
 * created, so each bind only sets an image resource and a text.
 */
package com.zalrelia.mobile.adapters;

import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

/**
 * Fila de R.layout.list_item: icono y texto.
 */
class ItemViewHolder extends WearableListView.ViewHolder {

    private ImageView imageViewIcon;
    private TextView textViewName;

    ItemViewHolder( View itemView ) {
        super( itemView );
        imageViewIcon = ( ImageView ) itemView.findViewById( R.id.circle );
        textViewName = ( TextView ) itemView.findViewById( R.id.name );
    }

    /**
     * icon is a drawable resource id, not a bitmap.
     */
    void bind( int icon, String text ) {
        imageViewIcon.setImageResource( icon );
        textViewName.setText( text );
    }
}
