/*
 * A list of Channel entries that also carries one phone latitude and longitude, both 0.0 until
 * set; the inherited equals and hashCode compare only the elements.
 */
package com.zalrelia.mobile.entities;

import java.util.ArrayList;

public class ListChannels extends ArrayList<Channel> {

    private double phoneLatitud = 0.0;

    private double phoneLongitude = 0.0;

    public double getPhoneLatitud() {
        return phoneLatitud;
    }

    public void setPhoneLatitud(double phoneLatitud) {
        this.phoneLatitud = phoneLatitud;
    }

    public double getPhoneLongitude() {
        return phoneLongitude;
    }

    public void setPhoneLongitude(double phoneLongitude) {
        this.phoneLongitude = phoneLongitude;
    }
}
