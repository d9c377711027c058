/*
 * Pairs a nested account struct with two counters for JCE transport under tags 1 to 3. readFrom
 * decodes the account through a class-wide prototype, and display and equals cover the same three
 * fields in tag order.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PrivateUser extends JceStruct
{

    /**
     * targetAccount starts as null, so a fresh instance holds no nested account until one is set
     * or decoded.
     */
    public PrivateUser() {
        this.targetAccount = null;
        this.targetCount = 0;
        this.targetUnreadCount = 0;
        setTargetAccount(this.targetAccount);
        setTargetCount(this.targetCount);
        setTargetUnreadCount(this.targetUnreadCount);
    }

    public void setTargetAccount(SimpleAccount targetAccount) {
        this.targetAccount = targetAccount;
    }

    public void setTargetCount(int targetCount) {
        this.targetCount = targetCount;
    }

    public void setTargetUnreadCount(int unreadCount) {
        this.targetUnreadCount = unreadCount;
    }

    public SimpleAccount targetAccount;
    public int targetCount;
    public int targetUnreadCount;

    /**
     * Object.clone copies fields shallowly, so the clone and the original refer to the same
     * targetAccount.
     */
    @Override
    public Object clone() {
        Object o = null;
        try { o = super.clone(); } catch (CloneNotSupportedException e) { assert (false); }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The tag numbers must stay identical to those in readFrom, for example targetCount as an
        // int under tag 2.
        _os.write(this.targetAccount, 1);
        _os.write(this.targetCount, 2);
        _os.write(this.targetUnreadCount, 3);
    }

    // Prototype instance the stream uses to decode the nested struct
    static SimpleAccount result;

    @Override
    public void readFrom(JceInputStream _is) {
        // The prototype is built once, on the first readFrom of any instance, and reused
        // afterwards. All three tags are required, so a stream missing any of them fails instead
        // of leaving a default.
        if (null == result) result = new SimpleAccount();
        setTargetAccount((SimpleAccount) _is.read(result, 1, true));
        setTargetCount(_is.read(this.targetCount, 2, true));
        setTargetUnreadCount(_is.read(this.targetUnreadCount, 3, true));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.targetAccount, "targetAccount");
        _ds.display(this.targetCount, "targetCount");
        _ds.display(this.targetUnreadCount, "targetUnreadCount");
    }

    @Override
    public boolean equals(Object object) {
        PrivateUser _o = (PrivateUser) object;
        return JceUtil.equals(this.targetAccount, _o.targetAccount) && JceUtil.equals(this.targetCount, _o.targetCount) && JceUtil.equals(this.targetUnreadCount, _o.targetUnreadCount);
    }
}
