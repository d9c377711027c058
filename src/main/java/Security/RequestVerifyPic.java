/*
 * Carries a sid string and a verify code string as a JCE struct, written and read as tags 0 and 1
 * in that order. readFrom marks both tags required, and writeTo emits whatever the fields hold,
 * which start as empty strings.
 */
package Security;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RequestVerifyPic extends JceStruct {
    public String sid;
    public String verifyCode;

    public String fullClassName() {
        return "Security.RequestVerifyPic";
    }

    public RequestVerifyPic() {
        this.sid = "";
        this.verifyCode = "";
        // Passing the defaults through the setters leaves both fields as empty strings rather than
        // null.
        setSid(this.sid);
        setVerifyCode(this.verifyCode);
    }

    public RequestVerifyPic(String sid, String verifyCode) {
        this.sid = "";
        this.verifyCode = "";
        // Arguments are stored as given, so a null argument stays null because the setters do no
        // checking.
        setSid(sid);
        setVerifyCode(verifyCode);
    }

    public String getSid() {
        return this.sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public boolean equals(Object o) {
        RequestVerifyPic m1 = (RequestVerifyPic) o;
        // Both fields must match through JceUtil.equals for two requests to count as equal.
        return JceUtil.equals(this.sid, m1.sid) && JceUtil.equals(this.verifyCode, m1.verifyCode);
    }

    public Object clone() {
        Object o = null;
        try {
            // Object.clone gives a shallow copy, so the clone shares the same String instances,
            // which cannot change.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // These tag numbers must agree with readFrom: sid is tag 0 and verifyCode is tag 1.
        _os.write(this.sid, 0);
        _os.write(this.verifyCode, 1);
    }

    public void readFrom(JceInputStream _is) {
        // The true argument marks each tag as required when reading.
        setSid(_is.readString(0, true));
        setVerifyCode(_is.readString(1, true));
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Display labels here match the Java field names.
        _ds.display(this.sid, "sid");
        _ds.display(this.verifyCode, "verifyCode");
    }
}
