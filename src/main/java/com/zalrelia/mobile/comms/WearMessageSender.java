/*
 * Routes message requests to WearCommsManager, sending at once when its client is connected and
 * otherwise connecting first so the message is sent from the connection callback.
 */
package com.zalrelia.mobile.comms;

import com.zalrelia.mobile.services.IConnectListener;

public class WearMessageSender {

    private WearCommsManager wearCommsManager;

    public WearMessageSender( WearCommsManager wearCommsManager ) {
        this.wearCommsManager = wearCommsManager;
    }

    /**
     * Path-only form: empty payload, and a failure is only logged.
     */
    public void processRequest( final String messagePath ) {
        if ( wearCommsManager.isConnected() ) {
            wearCommsManager.sendMessage( messagePath );
        } else {
            wearCommsManager.connectAndSendMessage( messagePath );
        }
    }

    /**
     * iConnectListener gets the send result, or false when no connection or node is available.
     */
    public void processRequest( final String messagePath, final String parameterData, final IConnectListener iConnectListener ) {
        // A client that is still connecting counts as not connected here, so the request goes
        // through connectAndSendMessage with its own callbacks.
        if ( wearCommsManager.isConnected() ) {
            wearCommsManager.sendMessage( messagePath, parameterData, iConnectListener );
        } else {
            wearCommsManager.connectAndSendMessage( messagePath, parameterData, iConnectListener );
        }
    }

}
