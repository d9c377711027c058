/*
 * Describes a topic with an id, its text and three integers, serialized as a JCE struct under tags
 * 1 to 5. readFrom reads them back through the setters in the same tag order, and display and
 * equals cover the same five fields.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Topic extends JceStruct
{

    /**
     * Numbers start at 0 and text starts empty, so an optional tag read into a fresh instance
     * falls back to 0.
     */
    public Topic() {
        this.topicId = 0;
        this.text = "";
        this.time = 0;
        this.totalUser = 0;
        this.totolMessage = 0;

        setTopicId(this.topicId);
        setText(this.text);
        setTime(this.time);
        setTotalUser(this.totalUser);
        setTotolMessage(this.totolMessage);
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    public void setTotolMessage(int totolMessage) {
        this.totolMessage = totolMessage;
    }

    public long topicId;
    public String text;
    public int time;
    public int totalUser;
    public int totolMessage;

    /**
     * Object.clone copies the five fields; text is shared, which is harmless to either copy
     * because strings are immutable.
     */
    @Override
    public Object clone() {
        Object o = null;
        try { o = super.clone(); } catch (CloneNotSupportedException e) { assert (false); }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tag numbers must match readFrom, for example topicId as a long under tag 1 and text as a
        // string under tag 2.
        _os.write(this.topicId, 1);
        _os.write(this.text, 2);
        _os.write(this.time, 3);
        _os.write(this.totalUser, 4);
        _os.write(this.totolMessage, 5);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Only time, under tag 3, is optional, and it sits between required tags. If tag 3 is
        // absent, the current time is kept, but tags 4 and 5 must still be present or the read
        // fails.
        setTopicId(_is.read(this.topicId, 1, true));
        setText(_is.readString(2, true));
        setTime(_is.read(this.time, 3, false));
        setTotalUser(_is.read(this.totalUser, 4, true));
        setTotolMessage(_is.read(this.totolMessage, 5, true));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.topicId, "topicId");
        _ds.display(this.text, "text");
        _ds.display(this.time, "time");
        _ds.display(this.totalUser, "totalUser");
        _ds.display(this.totolMessage, "totolMessage");
    }

    @Override
    public boolean equals(Object object) {
        // Compares topicId, text, time, totalUser and totolMessage in turn and stops at the first
        // mismatch.
        Topic _o = (Topic) object;
        return JceUtil.equals(this.topicId, _o.topicId) && JceUtil.equals(this.text, _o.text) && JceUtil.equals(this.time, _o.time) && JceUtil.equals(this.totalUser, _o.totalUser) && JceUtil.equals(this.totolMessage, _o.totolMessage);
    }
}
