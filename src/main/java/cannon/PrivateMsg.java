/*
 * Wraps one nested message struct and three byte flags for JCE transport under tags 1 to 4.
 * readFrom decodes the nested struct through a class-wide prototype, then reads the flags in tag
 * order.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public class PrivateMsg extends JceStruct
{
    /**
     * Unlike the flags, messages starts as null, so a fresh instance holds no nested struct until
     * one is set or read.
     */
    public PrivateMsg() {
        this.messages = null;
        this.msgBox = 0;
        this.readFlag = 0;
        this.source = 0;

        setMessages(this.messages);
        setMsgBox(this.msgBox);
        setReadFlag(this.readFlag);
        setSource(this.source);
    }

    public void setMessages(Msg messages) {
        this.messages = messages;
    }

    public void setMsgBox(byte msgBox) {
        this.msgBox = msgBox;
    }

    public void setReadFlag(byte readFlag) {
        this.readFlag = readFlag;
    }

    public void setSource(byte source) {
        this.source = source;
    }

    public Msg messages;
    public byte msgBox;
    public byte readFlag;
    public byte source;

    /**
     * Object.clone copies fields shallowly, so the clone and the original refer to the same
     * messages object.
     */
    @Override
    public Object clone() {
        Object o = null;
        try { o = super.clone(); } catch (CloneNotSupportedException e) { assert (false); }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags here start at 1 and must match readFrom's, for example readFlag as a byte under tag
        // 3 on both sides.
        _os.write(this.messages, 1);
        _os.write(this.msgBox, 2);
        _os.write(this.readFlag, 3);
        _os.write(this.source, 4);
    }

    // Prototype instance the stream uses to decode the nested struct
    static Msg result;

    @Override
    public void readFrom(JceInputStream _is) {
        // The prototype is created on the first decode by any instance and then shared by all of
        // them. Tags 1 to 3 are required, while source under tag 4 falls back to its current value
        // when absent.
        if (null == result) result = new Msg();
        setMessages((Msg) _is.read(result, 1, true));
        setMsgBox(_is.read(this.msgBox, 2, true));
        setReadFlag(_is.read(this.readFlag, 3, true));
        setSource(_is.read(this.source, 4, false));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.messages, "messages");
        _ds.display(this.msgBox, "msgBox");
        _ds.display(this.readFlag, "readFlag");
        _ds.display(this.source, "source");
    }

    @Override
    public boolean equals(Object object) {
        PrivateMsg _o = (PrivateMsg) object;
        return JceUtil.equals(this.messages, _o.messages) && JceUtil.equals(this.msgBox, _o.msgBox) && JceUtil.equals(this.readFlag, _o.readFlag) && JceUtil.equals(this.source, _o.source);
    }
}
