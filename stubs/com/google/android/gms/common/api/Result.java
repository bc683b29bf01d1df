/*
 * Stand-in for Google Play services' Result (play-services-base): what a PendingResult answers.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
