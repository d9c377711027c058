/*
 * A two-field JCE struct: a content string under tag 0, required on read, and an int type under
 * tag 1, optional on read. writeTo skips a null content.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A kept search record: its text and type.
 */
public final class KeptRecordInf extends JceStruct
{
    public String content = "";
    public int type = 0;

    public KeptRecordInf()
    {
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        if (this.content != null)
            _os.write(this.content, 0);
        _os.write(this.type, 1);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.content = _is.readString(0, true);
        // If tag 1 is missing, type keeps its current value, 0 on a fresh instance.
        this.type = _is.read(this.type, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.content, "content");
        _ds.display(this.type, "type");
    }
}
