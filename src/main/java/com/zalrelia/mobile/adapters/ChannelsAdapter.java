/*
 * Binds a ListChannels collection to WearableListView rows showing each channel's name, address,
 * distance and a closing-time line. Rows are inflated from channel_item and their four text views
 * are looked up once and kept in ItemViewHolder; onBindViewHolder fills them from the Channel at
 * the bound position. setChannels only swaps the collection reference and does not notify the list
 * itself.
 */
package com.zalrelia.mobile.adapters;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.entities.Channel;
import com.zalrelia.mobile.entities.ListChannels;

public class ChannelsAdapter extends WearableListView.Adapter {

    private Context context;
    private ListChannels channels;
    private final LayoutInflater layoutInflater;

    public ChannelsAdapter( Context context, ListChannels channels ) {
        layoutInflater = LayoutInflater.from( context );
        this.channels = channels;
        this.context = context;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder( final ViewGroup parent,
                                                           final int viewType ) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // the list.
        return new ItemViewHolder( layoutInflater.inflate( R.layout.channel_item, null ) );
    }

    @Override
    public void onBindViewHolder( WearableListView.ViewHolder holder, int position ) {

        ItemViewHolder itemHolder = ( ItemViewHolder ) holder;

        TextView name = itemHolder.textViewName;
        TextView address = itemHolder.textViewAddress;
        TextView distance = itemHolder.textViewDistance;
        TextView close = itemHolder.textViewClose;

        Channel channel = channels.get( position );

        name.setText( channel.getName() );
        address.setText( channel.getAddress() );

        // Recycled views may have been hidden for a previous item
        close.setVisibility( View.VISIBLE );
        // Empty or null remaining time: channel type codes "2" and "3" hide the line and any other
        // code shows the closed text; otherwise the formatted remaining time is shown. Example:
        // code "3" with remaining time "" leaves the line invisible.
        if ( channel.getRemainingTime() == null || channel.getRemainingTime().compareTo( "" ) == 0 ) {
            //todo: revisar logica
            if ( channel.getChannelType().getCode().compareTo( "2" ) == 0 || channel.getChannelType().getCode().compareTo( "3" ) == 0 )
                close.setVisibility( View.INVISIBLE );
            else
                close.setText( context.getString( R.string.txt_close_in ) + " "
                        + context.getString( R.string.txt_close ) );
        } else
            close.setText( context.getString( R.string.txt_close_in ) + " "
                    + channel.getRemainingTimeFormat() );

        distance.setText( channel.getDistanceFormat() );
    }

    @Override
    public int getItemCount() {
        // Row count follows the current collection, so after setChannels it reflects the new one.
        return channels.size();
    }

    public void setChannels( ListChannels channels ) {
        this.channels = channels;
    }

    /**
     * Holds the four text views so binding does not search the row layout again.
     */
    private static class ItemViewHolder extends WearableListView.ViewHolder {

        private TextView textViewName;
        private TextView textViewAddress;
        private TextView textViewDistance;
        private TextView textViewClose;

        private ItemViewHolder( View itemView ) {
            super( itemView );
            textViewName = ( TextView ) itemView.findViewById( R.id.name );
            textViewAddress = ( TextView ) itemView.findViewById( R.id.address );
            textViewDistance = ( TextView ) itemView.findViewById( R.id.distance );
            textViewClose = ( TextView ) itemView.findViewById( R.id.close );
        }
    }
}
