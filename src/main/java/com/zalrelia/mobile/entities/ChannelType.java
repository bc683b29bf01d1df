/*
 * Channel type passed between Android components as a Parcelable with an icon resource, a code and
 * a name. The parcel constructor reads the fields in the order writeToParcel writes them, an int
 * then two strings, and CREATOR rebuilds instances through that constructor.
 */
package com.zalrelia.mobile.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tipo de canal de atencion (sucursal, cajero, corresponsal).
 */
public class ChannelType implements Parcelable {

    private int icon;
    private String code;
    private String name;

    public ChannelType(int icon, String code, String name, String description) {
        this.icon = icon;
        this.code = code;
        this.name = name;
    }

    /**
     * Order must match writeToParcel exactly; swapping the two string reads would silently
     * exchange code and name.
     */
    protected ChannelType(Parcel in) {
        this.icon = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
    }

    public int getIcon() {
        return icon;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.icon);
        parcel.writeString(this.code);
        parcel.writeString(this.name);
    }

    public static final Parcelable.Creator<ChannelType> CREATOR
            = new Parcelable.Creator<ChannelType>() {
        public ChannelType createFromParcel(Parcel in) {
            return new ChannelType(in);
        }

        public ChannelType[] newArray(int size) {
            return new ChannelType[size];
        }
    };
}
