/*
 * Carries a user account record of fourteen fields as a JCE struct under tags 1 to 14. writeTo
 * writes all fourteen, while readFrom requires only tags 1 to 6 and treats 7 to 14 as optional.
 * Each read goes through the matching setter, and display and equals visit the fields in the same
 * tag order. Adding a field therefore means touching the constructor and all four methods with one
 * new tag.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SimpleAccount extends JceStruct
{
    /**
     * Strings start empty and numbers start at 0. Those zeros are what the optional tags fall back
     * to when readFrom runs on a fresh instance.
     */
    public SimpleAccount() {
        this.id = "";
        this.nickName = "";
        this.isVIP = 0;
        this.isForbbiden = 0;
        this.gender = 0;
        this.faceUrl = "";
        this.isFollower = 0;
        this.isFollowing = 0;
        this.followerAmount = 0;
        this.followingAmount = 0;
        this.lastLocatedLatitude = 0;
        this.lastLocatedLongitude = 0;
        this.lastLocatedTime = 0;
        this.isShield = 0;

        setId(this.id);
        setNickName(this.nickName);
        setIsVIP(this.isVIP);
        setIsForbbiden(this.isForbbiden);
        setGender(this.gender);
        setFaceUrl(this.faceUrl);
        setIsFollower(this.isFollower);
        setIsFollowing(this.isFollowing);
        setFollowerAmount(this.followerAmount);
        setFollowingAmount(this.followingAmount);
        setLastLocatedLatitude(this.lastLocatedLatitude);
        setLastLocatedLongitude(this.lastLocatedLongitude);
        setLastLocatedTime(this.lastLocatedTime);
        setIsShield(this.isShield);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIsVIP(byte isVIP) {
        this.isVIP = isVIP;
    }

    public void setIsForbbiden(byte isForbbiden) {
        this.isForbbiden = isForbbiden;
    }

    public void setGender(byte gender) {
        this.gender = gender;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setIsFollower(byte isFollower) {
        this.isFollower = isFollower;
    }

    public void setIsFollowing(byte isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setFollowerAmount(int followerAmount) {
        this.followerAmount = followerAmount;
    }

    public void setFollowingAmount(int followingAmount) {
        this.followingAmount = followingAmount;
    }

    public void setLastLocatedLatitude(long lastLocatedLatitude) {
        this.lastLocatedLatitude = lastLocatedLatitude;
    }

    public void setLastLocatedLongitude(long lastLocatedLongitude) {
        this.lastLocatedLongitude = lastLocatedLongitude;
    }

    public void setLastLocatedTime(long lastLocatedTime) {
        this.lastLocatedTime = lastLocatedTime;
    }

    public void setIsShield(byte isShield) {
        this.isShield = isShield;
    }

    /**
     * id, nickName and faceUrl are the only string fields; the rest are bytes, ints and longs,
     * each sent with the matching typed overload of the stream.
     */
    public String id;
    public String nickName;
    public byte isVIP;
    public byte isForbbiden;
    public byte gender;
    public String faceUrl;
    public byte isFollower;
    public byte isFollowing;
    public int followerAmount;
    public int followingAmount;
    public long lastLocatedLatitude;
    public long lastLocatedLongitude;
    public long lastLocatedTime;
    public byte isShield;

    /**
     * Object.clone copies all fourteen fields. The strings are shared references, and since Java
     * strings are immutable, neither copy can change the other's text.
     */
    @Override
    public Object clone() {
        Object o = null;
        try { o = super.clone(); } catch (CloneNotSupportedException e) { assert (false); }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags here must stay identical to those in readFrom, for example followerAmount as an int
        // under tag 9 on both sides. Changing a field's type would also change how a peer decodes
        // that tag.
        _os.write(this.id, 1);
        _os.write(this.nickName, 2);
        _os.write(this.isVIP, 3);
        _os.write(this.isForbbiden, 4);
        _os.write(this.gender, 5);
        _os.write(this.faceUrl, 6);
        _os.write(this.isFollower, 7);
        _os.write(this.isFollowing, 8);
        _os.write(this.followerAmount, 9);
        _os.write(this.followingAmount, 10);
        _os.write(this.lastLocatedLatitude, 11);
        _os.write(this.lastLocatedLongitude, 12);
        _os.write(this.lastLocatedTime, 13);
        _os.write(this.isShield, 14);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tags 1 to 6 are required: id, nickName, the isVIP, isForbbiden and gender bytes, and
        // faceUrl. A stream lacking any of them makes the read fail.
        setId(_is.readString(1, true));
        setNickName(_is.readString(2, true));
        setIsVIP(_is.read(this.isVIP, 3, true));
        setIsForbbiden(_is.read(this.isForbbiden, 4, true));
        setGender(_is.read(this.gender, 5, true));
        setFaceUrl(_is.readString(6, true));
        // From tag 7 on, every field is optional, and the current value is passed as the default.
        // For example, a fresh instance reading a stream that ends after tag 6 keeps isFollower,
        // followerAmount and lastLocatedTime at 0.
        setIsFollower(_is.read(this.isFollower, 7, false));
        setIsFollowing(_is.read(this.isFollowing, 8, false));
        setFollowerAmount(_is.read(this.followerAmount, 9, false));
        setFollowingAmount(_is.read(this.followingAmount, 10, false));
        setLastLocatedLatitude(_is.read(this.lastLocatedLatitude, 11, false));
        setLastLocatedLongitude(_is.read(this.lastLocatedLongitude, 12, false));
        setLastLocatedTime(_is.read(this.lastLocatedTime, 13, false));
        setIsShield(_is.read(this.isShield, 14, false));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Appends one labelled entry per field at the given indent level, in tag order from id to
        // isShield.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.id, "id");
        _ds.display(this.nickName, "nickName");
        _ds.display(this.isVIP, "isVIP");
        _ds.display(this.isForbbiden, "isForbbiden");
        _ds.display(this.gender, "gender");
        _ds.display(this.faceUrl, "faceUrl");
        _ds.display(this.isFollower, "isFollower");
        _ds.display(this.isFollowing, "isFollowing");
        _ds.display(this.followerAmount, "followerAmount");
        _ds.display(this.followingAmount, "followingAmount");
        _ds.display(this.lastLocatedLatitude, "lastLocatedLatitude");
        _ds.display(this.lastLocatedLongitude, "lastLocatedLongitude");
        _ds.display(this.lastLocatedTime, "lastLocatedTime");
        _ds.display(this.isShield, "isShield");
    }

    @Override
    public boolean equals(Object object) {
        // Compares all fourteen fields in tag order through JceUtil.equals and stops at the first
        // mismatch.
        SimpleAccount _o = (SimpleAccount) object;
        return JceUtil.equals(this.id, _o.id) && JceUtil.equals(this.nickName, _o.nickName) && JceUtil.equals(this.isVIP, _o.isVIP) && JceUtil.equals(this.isForbbiden, _o.isForbbiden) && JceUtil.equals(this.gender, _o.gender) && JceUtil.equals(this.faceUrl, _o.faceUrl) && JceUtil.equals(this.isFollower, _o.isFollower) && JceUtil.equals(this.isFollowing, _o.isFollowing) && JceUtil.equals(this.followerAmount, _o.followerAmount) && JceUtil.equals(this.followingAmount, _o.followingAmount) && JceUtil.equals(this.lastLocatedLatitude, _o.lastLocatedLatitude) && JceUtil.equals(this.lastLocatedLongitude, _o.lastLocatedLongitude) && JceUtil.equals(this.lastLocatedTime, _o.lastLocatedTime) && JceUtil.equals(this.isShield, _o.isShield);
    }
}
