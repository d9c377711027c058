/*
 * A one-field JCE struct. writeTo puts the int time under tag 0, readFrom requires it back, and
 * fullClassName returns the qualified class name as a literal.
 */
package Security;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks the server time; time is the client's, in seconds.
 */
public final class ServerTimeRequest extends JceStruct
{
    public int time = 0;

    public String fullClassName()
    {
        return "Security.ServerTimeRequest";
    }

    public ServerTimeRequest()
    {
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.time, 0);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // This tag is required, so a stream lacking tag 0 is not accepted.
        this.time = _is.read(this.time, 0, true);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.time, "time");
    }
}
