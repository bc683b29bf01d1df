package com.zalrelia.mobile.services.contenido;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.zalrelia.mobile.R;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionType;
import unnamed.AppUtils;
import unnamed.Formatter;
import unnamed.LogSeverity;
import unnamed.PermissionUtils;
import unnamed.SearchFilters;
import unnamed.SessionManager;

@SuppressWarnings("unused")
public class ChannelsIntentService extends IntentService {

	@SuppressWarnings("WeakerAccess")
	public ChannelsIntentService() {
		super("ChannelsIntentService");

	}

	@Override
	protected void onHandleIntent(Intent intent) {

		try {
			// Gets data from the incoming Intent
			String locationJson = buildLocationJson(intent);
			sendToWear(locationJson);
		} catch (IOException e) {
            AppUtils.log("IOException " + e.toString(), LogSeverity.Level.DEBUG);
		} catch (JSONException e) {
			AppUtils.log("JSONException " + e.toString(), LogSeverity.Level.DEBUG);
		}

	}

    /*
	* Builds the JSON to send depending on connectivity and location
	*/
	private String buildLocationJson(Intent intent) throws JSONException, IOException {
		ArrayList<String> coordinatesArray = new ArrayList<>();
		JSONObject channelsJson;
		String channelsOutputJson;
		String typeOfPoint = intent.getStringExtra("parameterOffices");
		if (isNetworkAvailable()) {

            //check if the app has permission to access device's location
			if (hasLocationPermission() && isGpsEnabled(this)) {

				double[] location = AppUtils.getLocation(this);

				coordinatesArray.add(0, String.valueOf(location[0]));
				coordinatesArray.add(1, String.valueOf(location[1]));
				coordinatesArray.add(2, typeOfPoint);

				channelsJson = JSONObjectInstrumentation.init(
						fetchOffices(coordinatesArray));
				channelsJson.put("gpsEnable", true);
				channelsJson.put("isConnected", true);
				channelsJson.put("latitud", coordinatesArray.get(0));
				channelsJson.put("longitud", coordinatesArray.get(1));

				//noinspection ConstantConditions
				if (!(channelsJson instanceof JSONObject)) {
					channelsOutputJson = channelsJson.toString();

				} else {
					channelsOutputJson = JSONObjectInstrumentation.toString(channelsJson);
				}

			} else {

				//returns a JSON to simulate the empty response form a service
				channelsJson = new JSONObject();
				channelsJson.put("gpsEnable", false);
				channelsJson.put("isConnected", true);
				channelsJson.put("latitud", 0);
				channelsJson.put("longitud", 0);
				//noinspection ConstantConditions
				if (!(channelsJson instanceof JSONObject)) {
					channelsOutputJson = channelsJson.toString();
				} else {
					channelsOutputJson = JSONObjectInstrumentation.toString(channelsJson);
				}

			}

		} else {

			//returns a JSON to simulate the empty response form a service
			channelsJson = new JSONObject();
			channelsJson.put("isConnected", false);
			channelsJson.put("gpsEnable", false);
			channelsJson.put("latitud", 0);
			channelsJson.put("longitud", 0);
			//noinspection ConstantConditions
			if (!(channelsJson instanceof JSONObject)) {
				channelsOutputJson = channelsJson.toString();
			} else {
				channelsOutputJson = JSONObjectInstrumentation.toString(channelsJson);
			}
		}

		return channelsOutputJson;

	}

	/* Builds the URL of the web service,
 	* then returns a String with the response
 	*/
	@SuppressWarnings("WeakerAccess")
	public String fetchOffices(ArrayList<String> coordinates) throws IOException, JSONException {

        String officesURL = buildSearchUrl(coordinates);
        return download(officesURL);

	}

	/* Builds the URL of the web service,
	* using the current location coordinates
	*/
	public String buildSearchUrl(ArrayList<String> coordinates) {

		SearchFilters searchFilters = SessionManager.getInstance().searchFilters;

		//Se construye la nueva URL para la peticion con las preferencias del usuario
		StringBuilder requestFilters;
		String basicServiceSearchUrl = getString(R.string.points_server_url) + "/points-of-service-portlet/restServices/search/"
				+ coordinates.get(0) + "/"
				+ coordinates.get(1);
		String locationTypeFilterKey = "d=1;t=";
		String originTypeFilterKey = "s=";
		String destinationTypeFilterKey = "st=";
		String locationFlagsTypeFilter = coordinates.get(2);
		String destinationTypeFilter = "";
		String originTypeFilter = "";

		requestFilters = new StringBuilder(basicServiceSearchUrl)
				.append("/").append(locationTypeFilterKey)
				.append(locationFlagsTypeFilter).append(";");

		//Se extraen los filtros de origenes y estados
		ArrayList<Boolean> originFlags = searchFilters.originFlags;
		ArrayList<Boolean> destinationFlags = searchFilters.destinationFlags;

		//Se compara la lista de filtros con la lista de checkbox seleccionados
		//para poder filtras los servicios de sitios de servicio
		//(tipos de sitios de servicio y estados de sistios de servicio)
		for (int i = 0; i < originFlags.size(); i++) {

			//Si el boolean se encuentra en estado true, se añade el String correspondiente
			if (originFlags.get(i))
				originTypeFilter += searchFilters.origins.get(i).code + ",";

		}

		requestFilters.append(originTypeFilterKey).append(originTypeFilter).append(";");

		for (int j = 0; j < destinationFlags.size(); j++) {

			//Si el boolean se encuentra en estado true, se añade el String correspondiente
			if (destinationFlags.get(j))
				destinationTypeFilter += searchFilters.destinations.get(j).code + ",";

		}

		requestFilters.append(destinationTypeFilterKey).append(destinationTypeFilter).append(";");

		return requestFilters.toString();
	}

	// Given a string representation of a URL, sets up a
	// connection and gets an input stream.
	public static String download(String urlString) throws IOException {

		String inputStreamString = "";
		// The URL for making the request
		URL url = new URL(urlString);

		// Open the connection
		HttpURLConnection connection = (HttpURLConnection) HttpInstrumentation
				.openConnection(url.openConnection());
		connection.setReadTimeout(120000);
		connection.setConnectTimeout(120000);
		connection.setRequestMethod("GET");
		connection.setDoOutput(false);
		connection.setDoInput(true);

		// Start the query
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {

			Formatter.log("Error en la conexi\u00f3n: " + connection.getResponseCode(),
					ActionType.LogLevel.ERROR);

		} else {

			InputStream inputStream = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"), 8);
			String line;

			while ((line = reader.readLine()) != null) {
				inputStreamString += line;
			}
		}

		connection.disconnect();

		return inputStreamString;
	}

	private boolean hasLocationPermission() {
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                PermissionUtils.check(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                PermissionUtils.check(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
	}

	@SuppressWarnings("WeakerAccess")
	public boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

	}

	@SuppressWarnings("WeakerAccess")
	public boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
				manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	private void sendToWear(String json) {
		Intent requestIntent = new Intent(getApplicationContext(), GoogleApiClientService.class);
		requestIntent.putExtra("json", json);
		Intent dataSenderService = new Intent(requestIntent);
		startService(dataSenderService);
		stopSelf();
	}

}
