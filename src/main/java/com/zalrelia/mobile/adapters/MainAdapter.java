/*
 * Lists the main menu options in a WearableListView: each row inflates R.layout.list_item into an
 * ItemViewHolder, and binding copies the icon and text of the ListItem at that position.
 */
package com.zalrelia.mobile.adapters;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.entities.ListItem;
import com.zalrelia.mobile.entities.ListItems;

/**
 * Filas del menu principal: icono y texto de cada opcion.
 */
public class MainAdapter extends WearableListView.Adapter {

    private ListItems items;
    private final LayoutInflater layoutInflater;

    public MainAdapter( Context context, ListItems items ) {
        layoutInflater = LayoutInflater.from( context );
        this.items = items;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new ItemViewHolder( layoutInflater.inflate( R.layout.list_item, parent, false ) );
    }

    @Override
    public void onBindViewHolder( WearableListView.ViewHolder holder, int position ) {
        // Positions match the items list one to one, because getItemCount returns its size; the
        // cast holds since onCreateViewHolder only makes ItemViewHolder.
        ListItem item = items.get( position );
        ( ( ItemViewHolder ) holder ).bind( item.getIcon(), item.getText() );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
