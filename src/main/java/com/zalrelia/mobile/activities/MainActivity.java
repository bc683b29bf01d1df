/*
 * Root menu of the watch app with two rows, QR codes and offices. Tapping a row opens the QR list
 * or the channel-type menu through ViewController. When BaseActivity's link check passes, it sends
 * the main analytics message.
 */
package com.zalrelia.mobile.activities;

import android.os.Bundle;
import android.support.wearable.view.WearableListView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ViewController;
import com.zalrelia.mobile.adapters.MainAdapter;
import com.zalrelia.mobile.entities.ListItem;
import com.zalrelia.mobile.entities.ListItems;

/**
 * Item menu de la aplicacion.
 */
public class MainActivity extends BaseActivity {

    /**
     * Static, yet rebuilt on every onCreate, so it always holds the two rows of the newest
     * MainActivity.
     */
    private static ListItems mainItems;

    private WearableListView.ClickListener mClickListener = new WearableListView.ClickListener() {
        @Override
        public void onClick(WearableListView.ViewHolder viewHolder) {

            // The positions follow the order the rows are added in onCreate: 0 is QR and 1 is
            // offices. Any other position does nothing.
            switch (viewHolder.getLayoutPosition()) {
                case 0:
                    ViewController.getInstance().showQRListActivity(MainActivity.this);
                    break;
                case 1:
                    ViewController.getInstance().showChannelsTypeActivity(MainActivity.this);
                    break;
            }

        }

        @Override
        public void onTopEmptyRegionClick() {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainItems = new ListItems();
        mainItems.add(new ListItem(R.drawable.ic_qr, getString(R.string.text_main_QR)));
        mainItems.add(new ListItem(R.drawable.ic_visitanos, getString(R.string.text_main_offices)));
        WearableListView wearableListView = findViewById(R.id.wearable_List);
        wearableListView.setAdapter(new MainAdapter(this, mainItems));
        wearableListView.setClickListener(mClickListener);
    }

    @Override
    protected void sendMessageAnalytics() {
        // Called by BaseActivity only when the link check in onResume succeeds.
        sendMessagePhone(SEND_ANALYTICS,getString(R.string.msg_analytics_main));
    }

}
