/*
 * Sends Wearable MessageApi messages to the first connected node over one GoogleApiClient built
 * with Wearable.API. connectAndSendMessage registers one-shot connection callbacks and calls
 * connect, and onConnected then calls sendMessage, which queries the connected nodes and sends the
 * path to nodes.get(0). One variant sends an empty payload and only logs failures; the other sends
 * parameterData as bytes and reports true or false to an IConnectListener. verifyCommsConnection
 * reports through CommsCallback whether any node is connected. The single client is shared by
 * every method, so connect, send and disconnect calls from different callers act on the same
 * connection.
 */
package com.zalrelia.mobile.comms;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.zalrelia.mobile.services.IConnectListener;

import java.util.List;

public class WearCommsManager {

    private final String TAG = "WCM";
    private GoogleApiClient googleApiClient;
    private Context context;

    public WearCommsManager( Context context ) {
        this.context = context;
        // Built once per manager and not connected here; connecting happens in
        // connectAndSendMessage, connectClient and verifyCommsConnection.
        googleApiClient = new GoogleApiClient.Builder( context ).addApi( Wearable.API ).build();
    }

    public void connectAndSendMessage( final String message ) {

        // The message is sent from onConnected, so it waits for the connection. A failed
        // connection is only logged and the message is not sent. Both listeners are removed
        // once the message is sent, so a later connection does not send it again.
        final GoogleApiClient.OnConnectionFailedListener connectionFailedListener =
                new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed( ConnectionResult result ) {
                        googleApiClient.unregisterConnectionFailedListener( this );
                        Log.i( TAG, "GoogleApiClient connection failed: "
                                + result.toString() );
                    }
                };

        googleApiClient.registerConnectionCallbacks(
                new GoogleApiClient.ConnectionCallbacks() {

                    @Override
                    public void onConnectionSuspended( int cause ) {
                        // A suspension is only logged, and the callbacks stay registered.
                        Log.d( TAG, "Connection suspended" );
                    }

                    @Override
                    public void onConnected( Bundle connectionHint ) {
                        googleApiClient.unregisterConnectionCallbacks( this );
                        googleApiClient.unregisterConnectionFailedListener( connectionFailedListener );
                        sendMessage( message );
                    }
                } );

        googleApiClient.registerConnectionFailedListener( connectionFailedListener );

        googleApiClient.connect();
    }

    public void connectAndSendMessage( final String message, final String parameterData, final IConnectListener iConnectListener ) {

        // A failed connection tells iConnectListener false.
        final GoogleApiClient.OnConnectionFailedListener connectionFailedListener =
                new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed( ConnectionResult result ) {
                        googleApiClient.unregisterConnectionFailedListener( this );
                        Log.i( TAG, "GoogleApiClient connection failed: "
                                + result.toString() );
                        // No message is sent on this path; the listener only learns that the
                        // connection failed.
                        iConnectListener.onResultConnect( false );
                    }
                };

        googleApiClient.registerConnectionCallbacks(
                new GoogleApiClient.ConnectionCallbacks() {

                    @Override
                    public void onConnectionSuspended( int cause ) {
                        Log.d( TAG, "Connection suspended" );
                    }

                    @Override
                    public void onConnected( Bundle connectionHint ) {
                        // Both listeners are removed before sending, so a later connection of the
                        // same client does not repeat this send or report again.
                        googleApiClient.unregisterConnectionCallbacks( this );
                        googleApiClient.unregisterConnectionFailedListener( connectionFailedListener );
                        sendMessage( message, parameterData, iConnectListener );
                    }
                } );

        googleApiClient.registerConnectionFailedListener( connectionFailedListener );

        googleApiClient.connect();
    }
    public void sendMessage( final String message ) {

        // Only a failed status is logged; a successful send produces no output.
        final ResultCallback< MessageApi.SendMessageResult > messageCallback =
                new ResultCallback< MessageApi.SendMessageResult >() {

                    @Override
                    public void onResult( MessageApi.SendMessageResult result ) {
                        final Status status = result.getStatus();
                        if ( !status.isSuccess() ) {
                            Log.d( TAG, "Failed sending message status: " + status );
                        }
                    }
                };

        ResultCallback< NodeApi.GetConnectedNodesResult > nodeCallback =
                new ResultCallback< NodeApi.GetConnectedNodesResult >() {

                    @Override
                    public void onResult( final NodeApi.GetConnectedNodesResult result ) {

                        final List< Node > nodes = result.getNodes();

                        // With no connected node nothing is sent and nothing is logged.
                        if ( !nodes.isEmpty() ) {
                            // Only the first node in the returned list gets the message; any other
                            // connected node gets nothing.
                            String nodeId = nodes.get( 0 ).getId();
                            final PendingResult< MessageApi.SendMessageResult > messageResult =
                                    Wearable.MessageApi.sendMessage( googleApiClient,
                                            nodeId, message, new byte[0] );
                            messageResult.setResultCallback( messageCallback );
                        }
                    }
                };

        Wearable.NodeApi.getConnectedNodes( googleApiClient )
                .setResultCallback( nodeCallback );
    }

    public void sendMessage( final String messagePath, final String parameterData, final IConnectListener iConnectListener ) {

        final ResultCallback< MessageApi.SendMessageResult > messageCallback =
                new ResultCallback< MessageApi.SendMessageResult >() {

                    @Override
                    public void onResult( MessageApi.SendMessageResult result ) {
                        final Status status = result.getStatus();
                        // The listener gets the send status as true or false, and false when no
                        // node is connected.
                        iConnectListener.onResultConnect( status.isSuccess() );
                    }
                };

        ResultCallback< NodeApi.GetConnectedNodesResult > nodeCallback =
                new ResultCallback< NodeApi.GetConnectedNodesResult >() {

                    @Override
                    public void onResult( final NodeApi.GetConnectedNodesResult result ) {

                        final List< Node > nodes = result.getNodes();

                        if ( !nodes.isEmpty() ) {
                            String nodeId = nodes.get( 0 ).getId();
                            final PendingResult< MessageApi.SendMessageResult > messageResult =
                                    Wearable.MessageApi.sendMessage( googleApiClient,
                                            nodeId, messagePath, parameterData.getBytes() );
                            messageResult.setResultCallback( messageCallback );
                        } else {
                            iConnectListener.onResultConnect( false );
                        }
                    }
                };

        // The lookup is asynchronous, so the method returns before the listener hears anything.
        Wearable.NodeApi.getConnectedNodes( googleApiClient )
                .setResultCallback( nodeCallback );
    }

    public boolean isConnected() {
        return googleApiClient.isConnected();
    }

    public boolean isConnecting() {
        return googleApiClient.isConnecting();
    }

    public void connectClient() {
        googleApiClient.connect();
    }

    public void disconnectClient() {
        googleApiClient.disconnect();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Result of verifyCommsConnection: onSuccess when at least one node is connected, onFailure
     * otherwise.
     */
    public interface CommsCallback {
        void onSuccess();

        void onFailure();
    }

    public void verifyCommsConnection( final WearCommsManager.CommsCallback commsCallback ) {

        // connect is started but not awaited; the node query result comes back later through the
        // callback.
        connectClient();

        Wearable.NodeApi.getConnectedNodes( googleApiClient )
                .setResultCallback( new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                    @Override
                    public void onResult( NodeApi.GetConnectedNodesResult getConnectedNodesResult ) {
                        final List<Node> nodes = getConnectedNodesResult.getNodes();

                        // A null or empty node list calls onFailure; one or more nodes call
                        // onSuccess.
                        if ( nodes != null && !nodes.isEmpty() ) {
                            commsCallback.onSuccess();
                        } else {
                            commsCallback.onFailure();
                        }
                    }
                });
    }
}
