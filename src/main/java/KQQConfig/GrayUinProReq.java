/*
 * Carries an int type and an account string as a JCE struct. writeTo puts them under tags 0 and 1,
 * readFrom takes both back as required, and display prints them by name for logging.
 */
package KQQConfig;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks whether an account is in the gray list of a client (type = its app id).
 */
public final class GrayUinProReq extends JceStruct
{
    public int type = 0;
    public String uin = "";

    public GrayUinProReq()
    {
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.type, 0);
        // A null uin is skipped rather than written, leaving tag 1 absent from the stream.
        if (this.uin != null)
            _os.write(this.uin, 1);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.type = _is.read(this.type, 0, true);
        this.uin = _is.readString(1, true);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.type, "type");
        _ds.display(this.uin, "uin");
    }
}
