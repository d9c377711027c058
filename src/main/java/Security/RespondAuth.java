/*
 * A JCE reply struct with a session string, a byte array and a note string under tags 0 to 2.
 * writeTo omits any null field. readFrom requires only the session string, so a reply without
 * picture or note still decodes.
 */
package Security;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * An auth reply: the session id; when a verify code is asked, also the picture and its note.
 */
public final class RespondAuth extends JceStruct
{
    public String sid = "";
    /**
     * Stays null on a fresh instance unless tag 1 is present in the decoded stream, so check it
     * before use.
     */
    public byte[] pic = null;
    public String notestr = "";

    public String fullClassName()
    {
        return "Security.RespondAuth";
    }

    public RespondAuth()
    {
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        if (this.sid != null)
            _os.write(this.sid, 0);
        if (this.pic != null)
            _os.write(this.pic, 1);
        if (this.notestr != null)
            _os.write(this.notestr, 2);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.sid = _is.readString(0, true);
        this.pic = _is.read(this.pic, 1, false);
        this.notestr = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sid, "sid");
        _ds.display(this.pic, "pic");
        _ds.display(this.notestr, "notestr");
    }
}
