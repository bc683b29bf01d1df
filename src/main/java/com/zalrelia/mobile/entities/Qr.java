/*
 * Saved QR code as a Parcelable holding an icon resource, an id and its encrypted detail. The
 * parcel constructor and writeToParcel share one order, int, long, string. compareTo looks only at
 * id, so sorting puts lower ids first and two QRs with equal ids compare as equal whatever their
 * detail.
 */
package com.zalrelia.mobile.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Codigo QR guardado en el celular: su id y su contenido cifrado; se ordenan por id.
 */
public class Qr implements Parcelable, Comparable<Qr> {

    private int icon;
    private long id;
    private String detail;

    public Qr(int icon, long id, String detail) {
        this.icon = icon;
        this.id = id;
        this.detail = detail;
    }

    protected Qr(Parcel in) {
        this.icon = in.readInt();
        this.id = in.readLong();
        this.detail = in.readString();
    }

    public int getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public int compareTo(Qr other) {
        // Long.compare avoids the overflow that subtracting two longs and casting to int could
        // give when ids are far apart.
        return Long.compare(id, other.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.icon);
        parcel.writeLong(this.id);
        parcel.writeString(this.detail);
    }

    public static final Parcelable.Creator<Qr> CREATOR
            = new Parcelable.Creator<Qr>() {
        public Qr createFromParcel(Parcel in) {
            return new Qr(in);
        }

        public Qr[] newArray(int size) {
            return new Qr[size];
        }
    };
}
