package com.zalrelia.mobile.entities;

import com.zalrelia.mobile.utilities.Utils;

/**
 * Punto de atencion cercano al celular.
 */
public class Channel {

    private String name;
    private String address;
    private ChannelType channelType;
    private double latitude;
    private double longitude;
    /** Distancia al celular en kilometros. */
    private double distance;
    /** Horas que faltan para el cierre, con decimales; vacio si no aplica. */
    private String remainingTime;

    public Channel(String code, String name, String address, String phoneNumber, ChannelType channelType,
                   double latitude, double longitude, double distance, String remainingTime) {
        this.name = name;
        this.address = address;
        this.channelType = channelType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.remainingTime = remainingTime;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    /**
     * @return distancia con coma decimal, por ejemplo "1,25 km".
     */
    public String getDistanceFormat() {
        return format(distance) + " km";
    }

    /**
     * @return horas para el cierre con coma decimal, por ejemplo "2,5 h".
     */
    public String getRemainingTimeFormat() {
        return format(Double.parseDouble(remainingTime)) + " h";
    }

    private static String format(double number) {
        String[] parts = Utils.getIntegerDecimal(number);
        return parts[0] + "," + parts[1];
    }
}
