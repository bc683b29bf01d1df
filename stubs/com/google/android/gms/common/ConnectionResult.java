/*
 * Stand-in for Google Play services' ConnectionResult (play-services-base): the outcome of a failed
 * connection. The in-process stand-in never fails to connect, so none is made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
