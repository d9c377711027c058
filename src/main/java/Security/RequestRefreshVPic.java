/*
 * A small JCE struct of two ints, with picType under tag 0 and reserved under tag 1. fullClassName
 * gives its qualified name as a literal, and a constructor sets both fields. Only tag 0 is
 * required when reading.
 */
package Security;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks for a new verify picture.
 */
public final class RequestRefreshVPic extends JceStruct
{
    public int picType = 0;
    public int reserved = 0;

    public String fullClassName()
    {
        return "Security.RequestRefreshVPic";
    }

    public RequestRefreshVPic()
    {
    }

    public RequestRefreshVPic(int picType, int reserved)
    {
        this.picType = picType;
        this.reserved = reserved;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.picType, 0);
        _os.write(this.reserved, 1);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.picType = _is.read(this.picType, 0, true);
        // A missing tag 1 leaves reserved at its current value, 0 on a fresh instance.
        this.reserved = _is.read(this.reserved, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.picType, "picType");
        _ds.display(this.reserved, "reserved");
    }
}
