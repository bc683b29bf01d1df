package com.zalrelia.mobile.services.contenido;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Service that connects a {@link GoogleApiClient} and sends the received JSON to the wearable data layer.
 */
@SuppressWarnings("unused")
public class GoogleApiClientService extends Service implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener{

    String pendingJson = "";

	GoogleApiClient client;

    @SuppressWarnings("NullableProblems")
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();

		client = new GoogleApiClient.Builder(this)
				.addApi(Wearable.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();

		client.connect();

	}


    @SuppressWarnings("SameReturnValue")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		client.connect();

		try {
			Bundle extras = intent.getExtras();
			if (extras.getString("json") != null) {
				pendingJson = extras.getString("json");
			}
		} catch (Exception e) {
			Log.e("Error",e.getMessage());
		}
		
		return START_STICKY;
	}

	@Override
	public void onConnected(Bundle bundle) {
		DataMap dataMap = new DataMap();
		dataMap.putString("json", pendingJson);

		new DataSenderThread("/request-network", dataMap).start();
	}

	@Override
	public void onConnectionSuspended(int cause) {

    }

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

    }

	class DataSenderThread extends Thread {
		String path;
		DataMap dataMap;

		// Constructor for sending data objects to the data layer
		@SuppressWarnings("SameParameterValue")
        DataSenderThread(String $path, DataMap $dataMap) {
			path = $path;
			dataMap = $dataMap;
		}

		@Override
		public void run() {

			PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(path);

			// Set and add the data to the data map object
			DataMap objectToSend = putDataMapRequest.getDataMap();
			objectToSend.putAll(dataMap);

			// Also set the Time property
			putDataMapRequest.getDataMap().putLong("Time", System.currentTimeMillis());

			// Create the put data request
			PutDataRequest request = putDataMapRequest.asPutDataRequest();

			// Send the data object to the data layer through the Data Api connected to
			//	the google api client object
			DataApi.DataItemResult dataItemResult =
					Wearable.DataApi.putDataItem(client, request).await();

            com.google.android.gms.common.api.Status status = dataItemResult.getStatus();
			if (status.isSuccess()) {
				Log.v("myTag", "DataMap: " + dataMap + " sent successfully to data layer ");
			} else {

				// Log an error
				Log.v("myTag", "ERROR: failed to send DataMap to data layer");
			}

			client.disconnect();

		}
	}

}
