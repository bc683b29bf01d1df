/*
 * Feeds a WearableListView with one row per entry of a ListChannelsTypes, each showing the type's
 * icon and name. onCreateViewHolder inflates R.layout.list_item into an ItemViewHolder, and
 * onBindViewHolder looks up the entry at the row's position and hands its icon and name to bind.
 */
package com.zalrelia.mobile.adapters;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.entities.ChannelType;
import com.zalrelia.mobile.entities.ListChannelsTypes;

/**
 * Filas de los tipos de canal: icono y nombre.
 */
public class ChannelsTypesAdapter extends WearableListView.Adapter {

    private ListChannelsTypes channelsTypes;
    private final LayoutInflater layoutInflater;

    public ChannelsTypesAdapter( Context context, ListChannelsTypes channelsTypes ) {
        layoutInflater = LayoutInflater.from( context );
        this.channelsTypes = channelsTypes;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new ItemViewHolder( layoutInflater.inflate( R.layout.list_item, parent, false ) );
    }

    @Override
    public void onBindViewHolder( WearableListView.ViewHolder holder, int position ) {
        // Positions map one to one onto the list, since getItemCount returns its size; the cast
        // below holds because onCreateViewHolder only ever creates ItemViewHolder.
        ChannelType channelType = channelsTypes.get( position );
        ( ( ItemViewHolder ) holder ).bind( channelType.getIcon(), channelType.getName() );
    }

    @Override
    public int getItemCount() {
        return channelsTypes.size();
    }
}
