package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Result (play-services-base): what a PendingResult answers.
 */
public interface Result {
    Status getStatus();
}
