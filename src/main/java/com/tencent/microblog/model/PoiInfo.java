package com.tencent.microblog.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Location point passed between components through a Parcel.
 */
public class PoiInfo implements Parcelable {
    private String name;
    private int type;
    private String address;
    private String phone;
    private long poiId;
    private int latitude;
    private int longitude;
    private int altitude;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field on
     * one side only shifts every later value.
     */
    public PoiInfo(Parcel in) {
        this.setName(in.readString());
        this.setType(in.readInt());
        this.setAddress(in.readString());
        this.setPhone(in.readString());
        this.setPoiId(in.readLong());
        this.setLatitude(in.readInt());
        this.setLongitude(in.readInt());
        this.setAltitude(in.readInt());
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param phone the phone to set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @param poiId the poiId to set
     */
    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    /**
     * @return the poiId
     */
    public long getPoiId() {
        return poiId;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    /**
     * @return the latitude
     */
    public int getLatitude() {
        return latitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    /**
     * @return the longitude
     */
    public int getLongitude() {
        return longitude;
    }

    /**
     * @param altitude the altitude to set
     */
    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    /**
     * @return the altitude
     */
    public int getAltitude() {
        return altitude;
    }

    /**
     * No file descriptors are written, so 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor: name, type, address, phone, poiId, latitude,
     * longitude, altitude. Null strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getName());
        dest.writeInt(getType());
        dest.writeString(getAddress());
        dest.writeString(getPhone());
        dest.writeLong(getPoiId());
        dest.writeInt(getLatitude());
        dest.writeInt(getLongitude());
        dest.writeInt(getAltitude());
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling.
     */
    public static final Parcelable.Creator CREATOR = new PoiInfoCreator();
}
