/*
 * Shows the channels of one channel type, such as branches or ATMs, near the phone. onCreate reads
 * the ChannelType from the "channel" extra and binds an empty list to the adapter. Each onResume
 * registers a local broadcast receiver, shows the progress bar, starts a 20-second timeout and
 * asks the phone for GET_CHANNELS_LIST, sending the type code. The first reply cancels the timer,
 * and the isConnected and gpsEnable flags decide between filling the list and showing an error
 * dialog. If the timer fires first, the connection error is shown. Tapping a row opens the map for
 * that channel.
 */
package com.zalrelia.mobile.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ViewController;
import com.zalrelia.mobile.adapters.ChannelsAdapter;
import com.zalrelia.mobile.entities.Channel;
import com.zalrelia.mobile.entities.ChannelType;
import com.zalrelia.mobile.entities.ListChannels;
import com.zalrelia.mobile.entities.MarkerMap;
import com.zalrelia.mobile.utilities.DialogMessage;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelsActivity extends BaseActivity {
    /**
     * Part of the receiver's filter, but onReceive acts only on ACTION_SEND, so broadcasts with
     * this action reach the receiver and are ignored.
     */
    private final String OFFICE_LIST = "com.zalrelia.mobile.office_list";
    private ListChannels channels;
    private ChannelsAdapter channelsAdapter;
    private ChannelType channelType;
    private MessageReceiver messageReceiver;
    private TextView textViewTitle;
    private ProgressBar pb_offices;
    private Timer myTimer;

    /**
     * Delay in milliseconds for Timer.schedule: 20000 ms is 20 seconds of waiting for the phone's
     * reply.
     */
    private int TIME_OUT_PROGRESS = 20000;

    private WearableListView.ClickListener clickListener = new WearableListView.ClickListener() {
        @Override
        public void onClick(WearableListView.ViewHolder viewHolder) {

            sendMessagePhone(SEND_ANALYTICS, getString(R.string.msg_analytics_maps));
            // The adapter position indexes channels, the same list showInfo handed to the adapter,
            // so row i maps to channels.get(i).
            Channel channel = channels.get(viewHolder.getAdapterPosition());
            // The phone coordinates come from the top-level latitud and longitud of the reply, and
            // the channel coordinates come from the tapped point.
            MarkerMap markerMap = new MarkerMap(channels.getPhoneLatitud(), channels.getPhoneLongitude(), channel.getLatitude(), channel.getLongitude(), channel.getName());
            ViewController.getInstance().showMapChannelActivity(ChannelsActivity.this, markerMap, "position");
        }

        @Override
        public void onTopEmptyRegionClick() {
        }
    };

    private WearableListView.OnScrollListener onScrollListener = new WearableListView.OnScrollListener() {
        @Override
        public void onAbsoluteScrollChange(int scroll) {
            // The title moves up with the list. For example, an absolute scroll of 30 puts it at y
            // = -30. A scroll of 0 or less leaves the title wherever it last was.
            if (scroll > 0 ) {
                textViewTitle.setY(-scroll);
            }
        }

        @Override
        public void onScroll(int scroll) {

        }

        @Override
        public void onScrollStateChanged(int scrollState) {

        }

        @Override
        public void onCentralPositionChanged(int centralPosition) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);
        getExtra();
        initUI();
    }

    @Override
    protected void sendMessageAnalytics() {

        // The codes "1", "2" and "3" are the fixed types built in ChannelsTypesActivity. Any other
        // code sends no analytics.
        switch (channelType.getCode()) {
            case "1":
                sendMessagePhone(SEND_ANALYTICS, getString(R.string.msg_analytics_sucursales));

                break;
            case "2":
                sendMessagePhone(SEND_ANALYTICS, getString(R.string.msg_analytics_cajeros));

                break;
            case "3":
                sendMessagePhone(SEND_ANALYTICS, getString(R.string.msg_analytics_corresponsales));

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver and a new timeout start on every resume. Each branch of onReceive
        // unregisters the receiver after the first answer it handles; onPause ends both.
        messageReceiver = new MessageReceiver();
        // The receiver matches either ACTION_SEND or OFFICE_LIST.
        IntentFilter messageFilter = new IntentFilter(Intent.ACTION_SEND);
        messageFilter.addAction(OFFICE_LIST);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, messageFilter);

        // Muestra el progressbar mientras se solicita la lista de canales
        pb_offices.setVisibility(View.VISIBLE);
        // MyTimerTask shows the error if no response cancels the timer first.
        myTimer = new Timer();
        myTimer.schedule(new MyTimerTask(), TIME_OUT_PROGRESS);
        // The channel type code is the request payload.
        sendMessagePhone(GET_CHANNELS_LIST, channelType.getCode());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled java.util.Timer cannot schedule again, which is why onResume creates a new
        // Timer each time.
        myTimer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pb_offices.setVisibility(View.GONE);
        myTimer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The teardown runs only when an alert dialog is showing at stop time; otherwise onPause
        // has already ended the timer and the receiver.
        if (DialogMessage.getInstance().isAlertShowing()) {
            DialogMessage.getInstance().alertDismiss();
            pb_offices.setVisibility(View.GONE);
            myTimer.cancel();
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);

        }
    }

    /**
     * Obtiene Bundles desde el inten.
     */
    public void getExtra() {
        // "channel" matches ChannelsTypesActivity.CHANNEL_TYPE_NAME, the key showChannelsActivity
        // uses to store the type.
        Parcelable parcelable = getIntent().getParcelableExtra("channel");
        channelType = (ChannelType) parcelable;
    }

    private void initUI() {

        // Starts empty so the adapter has a list to show before the reply arrives. showInfo later
        // hands the adapter the parsed list.
        channels = new ListChannels();
        pb_offices = findViewById(R.id.pb_offices);
        textViewTitle = findViewById(R.id.tvTitulo);
        textViewTitle.setText(channelType.getName());

        WearableListView wearableListView = findViewById(R.id.wearable_List);
        channelsAdapter = new ChannelsAdapter(this, channels);

        wearableListView.setAdapter(channelsAdapter);
        wearableListView.setClickListener(clickListener);
        wearableListView.addOnScrollListener(onScrollListener);
    }

    /**
     * Obtiene las oficinas del objeto JSON.
     *
     * @param jsonResult objeto JsonObject.
     * @return ListChannels.
     */
    public ListChannels pointsFromJSON(JSONObject jsonResult) throws JSONException {

        ListChannels oficinasObj = new ListChannels();
        // getJSONArray throws JSONException if "points" is missing or not an array. The receiver
        // catches it and shows the connection error.
        JSONArray jPoints = jsonResult.getJSONArray("points");

        // optDouble returns NaN when the key is missing or not numeric, so the phone position can
        // be NaN.
        oficinasObj.setPhoneLatitud(jsonResult.optDouble("latitud"));
        oficinasObj.setPhoneLongitude(jsonResult.optDouble("longitud"));

        // One array is reused for every point. Its two values are passed into Channel as
        // primitives, so each channel keeps its own coordinates.
        double[] latLng = new double[2];

        for (int i = 0; i < jPoints.length(); i++) {
            JSONObject jsonObject = jPoints.getJSONObject(i);
            // getJSONObject throws if a point has no "type" object, which aborts the whole parse.
            JSONObject jsonType = jsonObject.getJSONObject("type");

            String code = jsonObject.optString("code");
            String name = jsonObject.optString("name");
            String address = jsonObject.optString("address");
            String phoneNumber = jsonObject.optString("phoneNumber");

            latLng[0] = jsonObject.optDouble("latitude");
            latLng[1] = jsonObject.optDouble("longitude");

            // Every parsed point gets the same ic_points icon, whatever its type code.
            ChannelType type = new ChannelType(
                    R.drawable.ic_points,
                    jsonType.optString("code"),
                    jsonType.optString("name"),
                    jsonType.optString("description"));

            double distance = jsonObject.optDouble("distance");

            String remainingTime = jsonObject.optString("remainingTime");
            // With org.json, optString turns a JSON null into the text "null", and this maps it to
            // an empty string. A missing key already gives "".
            if (remainingTime.compareTo("null") == 0)
                remainingTime = "";

            Channel channel = new Channel(code, name, address, phoneNumber, type, latLng[0], latLng[1], distance, remainingTime);
            oficinasObj.add(channel);
        }

        return oficinasObj;
    }


    /**
     * Runs on the main thread from onReceive. It hides the progress bar and redraws the list from
     * the current channels.
     */
    public void showInfo() {
        pb_offices.setVisibility(View.GONE);
        channelsAdapter.setChannels(channels);
        channelsAdapter.notifyDataSetChanged();
    }

    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_SEND carries a reply. The "datamap" bundle holds the JSON text under
            // "json".
            if (intent.getAction().equals(Intent.ACTION_SEND)) {

                // Cancelled first so the timeout cannot show an error after a reply has arrived.
                myTimer.cancel();
                // Extract data included in the Intent
                Bundle datawear = intent.getBundleExtra("datamap");
                String jsonData = datawear.getString("json");
                try {
                    JSONObject jsonResult = new JSONObject(jsonData);
                    // optBoolean returns false when the key is missing. For example, a reply
                    // without isConnected shows the no-internet message.
                    boolean isConnected = jsonResult.optBoolean("isConnected");
                    if (isConnected) {
                        boolean isGpsEnable = jsonResult.optBoolean("gpsEnable");
                        if (isGpsEnable) {
                            // The parsed list replaces channels, so later clicks index into this
                            // new list.
                            channels = pointsFromJSON(jsonResult);
                            showInfo();
                            LocalBroadcastManager.getInstance(ChannelsActivity.this).unregisterReceiver(this);
                        } else {

                            LocalBroadcastManager.getInstance(ChannelsActivity.this).unregisterReceiver(this);
                            showMessage(getString(R.string.msg_location_not_found));
                        }
                    } else {

                        LocalBroadcastManager.getInstance(ChannelsActivity.this).unregisterReceiver(this);
                        showMessage(getString(R.string.msg_internet_not_found));
                    }

                } catch (JSONException e) {
                    // Malformed JSON is logged and ends the wait with the connection error.
                    Log.e("JSONException", e.getMessage());
                    LocalBroadcastManager.getInstance(ChannelsActivity.this).unregisterReceiver(this);
                    showMessage(getString(R.string.msg_error_conexion));
                }
            }

        }
    }


    class MyTimerTask extends TimerTask {
        public void run() {
            // TimerTask runs on the Timer's own thread, so the view and dialog changes are posted
            // to the main thread.
            ChannelsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    pb_offices.setVisibility(View.GONE);
                    // Ends the timer thread after this single timeout, since no other task is
                    // scheduled on it.
                    myTimer.cancel();
                    LocalBroadcastManager.getInstance(ChannelsActivity.this).unregisterReceiver(messageReceiver);
                    showMessage(getString(R.string.msg_error_conexion));
                }
            });
        }
    }
}
