/*
 * Wraps one GoogleApiClient bound to the Wearable API for the phone side. Callers connect before
 * checking nodes or putting data items, and disconnect when they are done. putDataMap copies the
 * given map into a new request at the given path.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Conexion del telefono con la capa de datos del reloj: publica los data items que el reloj lee.
 */
public class DataManager {

	private final Context context;
	private final GoogleApiClient client;

	public DataManager(Context context) {
		this.context = context;
		client = new GoogleApiClient.Builder(context)
				.addApi(Wearable.API)
				.build();
	}

	public Context getContext() {
		return context;
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	public boolean isSyncing() {
		return client.isConnecting();
	}

	public void connect() {
		client.connect();
	}

	public void disconnect() {
		client.disconnect();
	}

	/** Hay un reloj enlazado. */
	public boolean hasWatch() {
		// await() blocks until the node list comes back, so this belongs off the main thread.
		return !Wearable.NodeApi.getConnectedNodes(client).await().getNodes().isEmpty();
	}

	public void putDataMap(String path, DataMap dataMap) {
		PutDataMapRequest request = PutDataMapRequest.create(path);
		request.getDataMap().putAll(dataMap);
		// The result is not awaited; the put is queued and the method returns at once.
		Wearable.DataApi.putDataItem(client, request.asPutDataRequest());
	}
}
