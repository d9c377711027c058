/*
 * Models a place record of ten fields as a JCE struct. writeTo emits each field under a fixed
 * numeric tag from 0 to 9. readFrom pulls the same tags back in the same order through the
 * setters, and display and equals walk the fields in that order too. Peers must agree on every tag
 * number and type, so a tag cannot be renumbered or reused without breaking data already written.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PoiInfo extends JceStruct
{
    /**
     * Starts every string empty and every number at zero; the setter calls then store those same
     * values again.
     */
    public PoiInfo() {
        this.poiId = 0L;
        this.name = "";
        this.type = 0;
        this.typeName = "";
        this.address = "";
        this.districtCode = 0;
        this.lat = 0;
        this.lon = 0;
        this.distance = 0;
        this.hotValue = 0;

        setPoiId(this.poiId);
        setName(this.name);
        setType(this.type);
        setTypeName(this.typeName);
        setAddress(this.address);
        setDistrictCode(this.districtCode);
        setLat(this.lat);
        setLon(this.lon);
        setDistance(this.distance);
        setHotValue(this.hotValue);
    }
    
    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistrictCode(int districtCode) {
        this.districtCode = districtCode;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setHotValue(int hotValue) {
        this.hotValue = hotValue;
    }

    public long poiId;
    public String name;
    public int type;
    public String typeName;
    public String address;
    public int districtCode;
    public int lat;
    public int lon;
    public int distance;
    public int hotValue;

    /**
     * Object.clone copies the fields one by one. If the superclass refuses cloning, the catch
     * leaves o null, and the assert only trips when assertions are enabled, so a caller can
     * receive null.
     */
    @Override
    public Object clone() {
        Object o = null;
        try { o = super.clone(); } catch (CloneNotSupportedException e) { assert (false); }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags start at 0 in this struct. readFrom must use the same tag and type for each field,
        // for example poiId as a long under tag 0.
        _os.write(this.poiId, 0);
        _os.write(this.name, 1);
        _os.write(this.type, 2);
        _os.write(this.typeName, 3);
        _os.write(this.address, 4);
        _os.write(this.districtCode, 5);
        _os.write(this.lat, 6);
        _os.write(this.lon, 7);
        _os.write(this.distance, 8);
        _os.write(this.hotValue, 9);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each primitive read passes the field's current value as the default for an absent tag.
        // Tags 0 through 8 are required, so a missing one makes the stream fail instead of falling
        // back.
        setPoiId(_is.read(this.poiId, 0, true));
        setName(_is.readString(1, true));
        setType(_is.read(this.type, 2, true));
        setTypeName(_is.readString(3, true));
        setAddress(_is.readString(4, true));
        setDistrictCode(_is.read(this.districtCode, 5, true));
        setLat(_is.read(this.lat, 6, true));
        setLon(_is.read(this.lon, 7, true));
        setDistance(_is.read(this.distance, 8, true));
        // hotValue is the only optional tag. If tag 9 is missing, the value passed in comes back,
        // so a fresh instance keeps 0 and a reused one keeps its previous hotValue.
        setHotValue(_is.read(this.hotValue, 9, false));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Appends one labelled entry per field at the given indent level, in tag order.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.poiId, "poiId");
        _ds.display(this.name, "name");
        _ds.display(this.type, "type");
        _ds.display(this.typeName, "typeName");
        _ds.display(this.address, "address");
        _ds.display(this.districtCode, "districtCode");
        _ds.display(this.lat, "lat");
        _ds.display(this.lon, "lon");
        _ds.display(this.distance, "distance");
        _ds.display(this.hotValue, "hotValue");
    }

    @Override
    public boolean equals(Object object) {
        // Compares field by field with JceUtil.equals and stops at the first mismatch.
        PoiInfo _o = (PoiInfo) object;
        return JceUtil.equals(this.poiId, _o.poiId) && JceUtil.equals(this.name, _o.name) && JceUtil.equals(this.type, _o.type) && JceUtil.equals(this.typeName, _o.typeName) && JceUtil.equals(this.address, _o.address) && JceUtil.equals(this.districtCode, _o.districtCode) && JceUtil.equals(this.lat, _o.lat) && JceUtil.equals(this.lon, _o.lon) && JceUtil.equals(this.distance, _o.distance) && JceUtil.equals(this.hotValue, _o.hotValue);
    }
}
