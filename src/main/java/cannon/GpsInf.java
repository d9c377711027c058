/*
 * A JCE struct for a location: two longs for longitude and latitude, an int altitude, a long place
 * id and two strings, under tags 0 to 5. Msg embeds it under its tag 21. readFrom requires only
 * the two coordinates, and the rest are optional.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A place: longitude and latitude, altitude, the place's id, its merchant name and address.
 */
public final class GpsInf extends JceStruct
{
    /**
     * Stored as whole longs. This class does no unit conversion and writes and reads the values
     * exactly as set.
     */
    public long longitude = 0L;
    public long latitude = 0L;
    public int altitude = 0;
    public long poiId = 0L;
    public String mchtName = "";
    public String address = "";

    public GpsInf()
    {
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.longitude, 0);
        _os.write(this.latitude, 1);
        _os.write(this.altitude, 2);
        _os.write(this.poiId, 3);
        if (this.mchtName != null)
            _os.write(this.mchtName, 4);
        if (this.address != null)
            _os.write(this.address, 5);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.longitude = _is.read(this.longitude, 0, true);
        this.latitude = _is.read(this.latitude, 1, true);
        // From tag 2 on, absent numeric fields keep their current values, which are zero on a
        // fresh instance.
        this.altitude = _is.read(this.altitude, 2, false);
        this.poiId = _is.read(this.poiId, 3, false);
        this.mchtName = _is.readString(4, false);
        this.address = _is.readString(5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.longitude, "longitude");
        _ds.display(this.latitude, "latitude");
        _ds.display(this.altitude, "altitude");
        _ds.display(this.poiId, "poiId");
        _ds.display(this.mchtName, "mchtName");
        _ds.display(this.address, "address");
    }
}
