/*
 * Shows a fixed menu of three channel types. Tapping one opens ChannelsActivity with the chosen
 * type under the "channel" key. When BaseActivity's link check passes, it sends the channel-types
 * analytics message.
 */
package com.zalrelia.mobile.activities;

import android.os.Bundle;
import android.support.wearable.view.WearableListView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ViewController;
import com.zalrelia.mobile.adapters.ChannelsTypesAdapter;
import com.zalrelia.mobile.entities.ChannelType;
import com.zalrelia.mobile.entities.ListChannelsTypes;

public class ChannelsTypesActivity extends BaseActivity {

    private ListChannelsTypes channelsTypes;
    /**
     * Must equal the key ChannelsActivity.getExtra reads the type from.
     */
    public static final String CHANNEL_TYPE_NAME = "channel";

    private WearableListView.ClickListener clickListener = new WearableListView.ClickListener() {
        @Override
        public void onClick(WearableListView.ViewHolder viewHolder) {

            // Positions follow the order the types are added in initUI: 0 is code "1", 1 is code
            // "2" and 2 is code "3".
            ChannelType channelType = channelsTypes.get(viewHolder.getAdapterPosition());
            ViewController.getInstance().showChannelsActivity(ChannelsTypesActivity.this, channelType, CHANNEL_TYPE_NAME);
        }

        @Override
        public void onTopEmptyRegionClick() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels_types);
        initUI();
    }

    /**
     *  Carga los tipos de canal fijos y configura la lista.
     */
    private void initUI() {
        channelsTypes = new ListChannelsTypes();
        // ChannelsActivity sends these codes as the GET_CHANNELS_LIST payload and switches on them
        // to pick its analytics message, so they must stay "1" to "3".
        channelsTypes.add(new ChannelType(R.drawable.ic_sucursal, "1", "Sucursales",  "Sucursales" ));
        channelsTypes.add(new ChannelType(R.drawable.ic_atm, "2", "Cajeros",  "Cajeros" ));
        channelsTypes.add(new ChannelType(R.drawable.ic_corresp, "3", "Corresponsales",  "Corresponsales" ));

        WearableListView wearableListView =
                findViewById(R.id.wearable_List);
        wearableListView.setAdapter(new ChannelsTypesAdapter(this, channelsTypes));
        wearableListView.setClickListener(clickListener);
    }

    @Override
    protected void sendMessageAnalytics() {
        // Called by BaseActivity only after a successful link check, once per resume.
        sendMessagePhone(SEND_ANALYTICS,getString(R.string.msg_analytics_channelstypes));
    }
}
