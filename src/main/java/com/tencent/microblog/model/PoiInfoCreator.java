/*
 * Creator for PoiInfo: rebuilds an instance from a Parcel and allocates typed arrays during
 * Parcelable unmarshalling.
 */
package com.tencent.microblog.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiInfoCreator implements Parcelable.Creator {
    @Override
    public PoiInfo createFromParcel(Parcel in) {
        return new PoiInfo(in);
    }

    @Override
    public PoiInfo[] newArray(int size) {
        return new PoiInfo[size];
    }
}
