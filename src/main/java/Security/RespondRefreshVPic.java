/*
 * Holds picture bytes plus a tips string and a session id string, serialized as JCE tags 0, 1 and
 * 2 in that order. readFrom requires all three tags and passes a shared one-byte prototype array
 * to pick the byte-array reader. writeTo emits the fields in the same tag order. The display
 * labels are underscored names that differ from the field names.
 */
package Security;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RespondRefreshVPic extends JceStruct
{
    // Prototype value that selects the byte[] reader in JceInputStream.read
    static byte[] f_cache_vpicBin;
    public byte[] vpicBin;
    public String vpicTips;
    public String vpicSid;

    public String fullClassName()
    {
        return "Security.RespondRefreshVPic";
    }

    public RespondRefreshVPic()
    {
        // vpicBin starts as null, unlike the two string fields, which start empty.
        this.vpicBin = null;

        this.vpicTips = "";

        this.vpicSid = "";

        setVpicBin(this.vpicBin);
        setVpicTips(this.vpicTips);
        setVpicSid(this.vpicSid);
    }

    public RespondRefreshVPic(byte[] vpicBin, String vpicTips, String vpicSid) {
        this.vpicBin = null;

        this.vpicTips = "";

        this.vpicSid = "";

        // The array is kept by reference, so later changes to the caller's array show through this
        // object.
        setVpicBin(vpicBin);
        setVpicTips(vpicTips);
        setVpicSid(vpicSid);
    }

    public byte[] getVpicBin() {
        return this.vpicBin;
    }

    public void setVpicBin(byte[] vpicBin) {
        this.vpicBin = vpicBin;
    }

    public String getVpicTips() {
        return this.vpicTips;
    }

    public void setVpicTips(String vpicTips) {
        this.vpicTips = vpicTips;
    }

    public String getVpicSid() {
        return this.vpicSid;
    }

    public void setVpicSid(String vpicSid) {
        this.vpicSid = vpicSid;
    }

    public boolean equals(Object o) {
        RespondRefreshVPic s1 = (RespondRefreshVPic)o;
        // All three fields must match for two responses to count as equal.
        return (JceUtil.equals(this.vpicBin, s1.vpicBin)) && 
        (JceUtil.equals(this.vpicTips, s1.vpicTips)) && 
        (JceUtil.equals(this.vpicSid, s1.vpicSid));
    }

    public Object clone() {
        Object o = null;
        try {
            // Object.clone copies shallowly, so the clone and this object share one vpicBin array.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // Tags 0 to 2 here must agree with the tags used in readFrom.
        _os.write(this.vpicBin, 0);
        _os.write(this.vpicTips, 1);
        _os.write(this.vpicSid, 2);
    }

    public void readFrom(JceInputStream _is) {
        // The prototype is built once; every later readFrom reuses the same array.
        if (null == f_cache_vpicBin) {
            f_cache_vpicBin = new byte[1];
            f_cache_vpicBin[0] = 0;
        }
        // The prototype only selects the byte-array read overload, and the returned array is what
        // gets stored.
        setVpicBin(_is.read(f_cache_vpicBin, 0, true));

        setVpicTips(_is.readString(1, true));

        setVpicSid(_is.readString(2, true));
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Labels use underscores, such as vpic_bin, rather than the Java field names.
        _ds.display(this.vpicBin, "vpic_bin");
        _ds.display(this.vpicTips, "vpic_tips");
        _ds.display(this.vpicSid, "vpic_sid");
    }
}
