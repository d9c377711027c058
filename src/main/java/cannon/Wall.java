/*
 * Represents a wall record of sixteen fields covering location, size, topic, naming and counters,
 * serialized as a JCE struct under tags 0 to 15. readFrom requires tags 0 to 12 and treats 13 to
 * 15 as optional. writeTo omits tag 13 only, and only when imageUrl is null. display and equals
 * walk all sixteen fields in tag order, so a new field has to be added to each of them and to the
 * constructor.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Wall extends JceStruct
{

    /**
     * Numbers start at 0 and strings start empty. On a fresh instance, the optional visitedCount
     * and type therefore fall back to 0 when their tags are absent.
     */
    public Wall() {
        this.wallId = 0L;
        this.latitude = 0L;
        this.longitude = 0L;
        this.altitude = 0;
        this.radius = 0;
        this.width = 0;
        this.length = 0;
        this.topicId = 0L;
        this.topicText = "";
        this.regionId = "";
        this.msgCount = 0;
        this.wallName = "";
        this.wallDesc = "";
        this.imageUrl = "";
        this.visitedCount = 0;
        this.type = 0;
        setWallId(this.wallId);
        setLatitude(this.latitude);
        setLongitude(this.longitude);
        setAltitude(this.altitude);
        setRadius(this.radius);
        setWidth(this.width);
        setLength(this.length);
        setTopicId(this.topicId);
        setTopicText(this.topicText);
        setRegionId(this.regionId);
        setMsgCount(this.msgCount);
        setWallName(this.wallName);
        setWallDesc(this.wallDesc);
        setImageUrl(this.imageUrl);
        setVisitedCount(this.visitedCount);
        setType(this.type);
    }

    public void setWallId(long wallId) {
        this.wallId = wallId;
    }

    public void setLatitude(long latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(long longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setTopicText(String topicText) {
        this.topicText = topicText;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setWallName(String wallName) {
        this.wallName = wallName;
    }

    public void setWallDesc(String wallDesc) {
        this.wallDesc = wallDesc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVisitedCount(int visitedCount) {
        this.visitedCount = visitedCount;
    }

    /**
     * type is a byte, so it travels through the byte overloads of the stream under tag 15, both
     * when written and when read.
     */
    public void setType(byte type) {
    	this.type = type;
    }
    
    public long wallId;
    public long latitude;
    public long longitude;
    public int altitude;
    public int radius;
    public int width;
    public int length;
    public long topicId;
    public String topicText;
    public String regionId;
    public int msgCount;
    public String wallName;
    public String wallDesc;
    public String imageUrl;
    public int visitedCount;
    public byte type;

    /**
     * Object.clone copies the sixteen fields; the strings are shared, which neither copy can
     * notice because strings are immutable.
     */
    @Override
    public Object clone() {
        Object o = null;
        try { o = super.clone(); } catch (CloneNotSupportedException e) { assert (false); }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags start at 0 in this struct and must match readFrom, for example latitude and
        // longitude as longs under tags 1 and 2.
        _os.write(this.wallId, 0);
        _os.write(this.latitude, 1);
        _os.write(this.longitude, 2);
        _os.write(this.altitude, 3);
        _os.write(this.radius, 4);
        _os.write(this.width, 5);
        _os.write(this.length, 6);
        _os.write(this.topicId, 7);
        _os.write(this.topicText, 8);
        _os.write(this.regionId, 9);
        _os.write(this.msgCount, 10);
        _os.write(this.wallName, 11);
        _os.write(this.wallDesc, 12);
        // imageUrl is the one field whose tag may be left out of the output. Leaving tag 13 absent
        // is accepted on reading because readFrom marks that tag optional.
        if (null != this.imageUrl) {
            _os.write(this.imageUrl, 13);
        }

        // visitedCount and type are written every time, even though readFrom accepts streams that
        // lack them.
        _os.write(this.visitedCount, 14);
        _os.write(this.type, 15);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tags 0 through 12 are required, so a missing one makes the stream fail instead of
        // falling back to the value passed in.
        setWallId(_is.read(this.wallId, 0, true));
        setLatitude(_is.read(this.latitude, 1, true));
        setLongitude(_is.read(this.longitude, 2, true));
        setAltitude(_is.read(this.altitude, 3, true));
        setRadius(_is.read(this.radius, 4, true));
        setWidth(_is.read(this.width, 5, true));
        setLength(_is.read(this.length, 6, true));
        setTopicId(_is.read(this.topicId, 7, true));
        setTopicText(_is.readString(8, true));
        setRegionId(_is.readString(9, true));
        setMsgCount(_is.read(this.msgCount, 10, true));
        setWallName(_is.readString(11, true));
        setWallDesc(_is.readString(12, true));
        // Tags 13 to 15 are optional. For the two numbers, the current value is passed as the
        // fallback, so a fresh instance keeps visitedCount 0 and type 0 when the stream ends after
        // tag 12.
        setImageUrl(_is.readString(13, false));
        setVisitedCount(_is.read(this.visitedCount, 14, false));
        setType(_is.read(this.type, 15, false));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Appends one labelled entry per field at the given indent level, from wallId through
        // type.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.wallId, "wallId");
        _ds.display(this.latitude, "latitude");
        _ds.display(this.longitude, "longitude");
        _ds.display(this.altitude, "altitude");
        _ds.display(this.radius, "radius");
        _ds.display(this.width, "width");
        _ds.display(this.length, "length");
        _ds.display(this.topicId, "topicId");
        _ds.display(this.topicText, "topicText");
        _ds.display(this.regionId, "regionId");
        _ds.display(this.msgCount, "msgCount");
        _ds.display(this.wallName, "wallName");
        _ds.display(this.wallDesc, "wallDesc");
        _ds.display(this.imageUrl, "imageUrl");
        _ds.display(this.visitedCount, "visitedCount");
        _ds.display(this.type, "type");
    }

    @Override
    public boolean equals(Object object) {
        // Compares all sixteen fields through JceUtil.equals in tag order and stops at the first
        // mismatch.
        Wall _o = (Wall) object;
        return JceUtil.equals(this.wallId, _o.wallId) && JceUtil.equals(this.latitude, _o.latitude) && JceUtil.equals(this.longitude, _o.longitude) && JceUtil.equals(this.altitude, _o.altitude) && JceUtil.equals(this.radius, _o.radius) && JceUtil.equals(this.width, _o.width) && JceUtil.equals(this.length, _o.length) && JceUtil.equals(this.topicId, _o.topicId) && JceUtil.equals(this.topicText, _o.topicText) && JceUtil.equals(this.regionId, _o.regionId) && JceUtil.equals(this.msgCount, _o.msgCount) && JceUtil.equals(this.wallName, _o.wallName) && JceUtil.equals(this.wallDesc, _o.wallDesc) && JceUtil.equals(this.imageUrl, _o.imageUrl) && JceUtil.equals(this.visitedCount, _o.visitedCount) && JceUtil.equals(this.type, _o.type);
    }
}
