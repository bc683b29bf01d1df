/*
 * Carries one phone position, one channel position and the channel's name as a Parcelable, so it
 * can pass between Android components, for example in an Intent extra. The public constructor sets
 * all five values. The Parcel constructor, reached through CREATOR, rebuilds them from the stream
 * that writeToParcel wrote, so both sides must agree on order and types.
 */
package com.zalrelia.mobile.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MarkerMap implements Parcelable{
    private double latitudPhone;
    private double longitudPhone;
    private double latitudChannel;
    private double longitudChannel;
    private String nameChannel;

    public MarkerMap(double latitudPhone, double longitudPhone, double latitudChannel, double longitudChannel, String nameChannel) {
        this.latitudPhone = latitudPhone;
        this.longitudPhone = longitudPhone;
        this.latitudChannel = latitudChannel;
        this.longitudChannel = longitudChannel;
        this.nameChannel = nameChannel;
    }

    /**
     * Reads must follow writeToParcel exactly: phone latitude, phone longitude, channel latitude
     * and channel longitude as doubles, then the name. A Parcel has no field tags, so reordering
     * would silently swap coordinates.
     */
    protected MarkerMap(Parcel in) {
        this.latitudPhone = in.readDouble();
        this.longitudPhone = in.readDouble();
        this.latitudChannel = in.readDouble();
        this.longitudChannel = in.readDouble();
        this.nameChannel = in.readString();
    }

    public double getLatitudPhone() {
        return latitudPhone;
    }

    public void setLatitudPhone(double latitudPhone) {
        this.latitudPhone = latitudPhone;
    }

    public double getLongitudPhone() {
        return longitudPhone;
    }

    public void setLongitudPhone(double longitudPhone) {
        this.longitudPhone = longitudPhone;
    }

    public double getLatitudChannel() {
        return latitudChannel;
    }

    public void setLatitudChannel(double latitudChannel) {
        this.latitudChannel = latitudChannel;
    }

    public double getLongitudChannel() {
        return longitudChannel;
    }

    public void setLongitudChannel(double longitudChannel) {
        this.longitudChannel = longitudChannel;
    }

    public String getNameChannel() {
        return nameChannel;
    }

    public void setNameChannel(String nameChannel) {
        this.nameChannel = nameChannel;
    }

    @Override
    public int describeContents() {
        // Zero means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(this.latitudPhone);
        parcel.writeDouble(this.longitudPhone);
        parcel.writeDouble(this.latitudChannel);
        parcel.writeDouble(this.longitudChannel);
        parcel.writeString(this.nameChannel);
    }

    /**
     * Android looks up this static field named CREATOR to unparcel the class, and newArray
     * supports building typed arrays.
     */
    public static final Parcelable.Creator<MarkerMap> CREATOR
            = new Parcelable.Creator<MarkerMap>() {
        public MarkerMap createFromParcel(Parcel in) {
            return new MarkerMap(in);
        }

        public MarkerMap[] newArray(int size) {
            return new MarkerMap[size];
        }
    };
}
