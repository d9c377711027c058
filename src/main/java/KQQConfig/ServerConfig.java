/*
 * A JCE struct holding one server entry: mode, host, port and a byte flag under tags 0 to 3.
 * readFrom requires the first three tags and treats the flag as optional, and writeTo skips a null
 * host.
 */
package KQQConfig;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One server of a server list: mode 0 http, 1 socket.
 */
public final class ServerConfig extends JceStruct
{
    public int mode = 0;
    public String host = "";
    public int port = 0;
    public byte flag = 0;

    public ServerConfig()
    {
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.mode, 0);
        if (this.host != null)
            _os.write(this.host, 1);
        _os.write(this.port, 2);
        _os.write(this.flag, 3);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.mode = _is.read(this.mode, 0, true);
        this.host = _is.readString(1, true);
        this.port = _is.read(this.port, 2, true);
        // When tag 3 is missing, the current flag value passed in is returned unchanged, which is
        // 0 for a fresh instance.
        this.flag = _is.read(this.flag, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.mode, "mode");
        _ds.display(this.host, "host");
        _ds.display(this.port, "port");
        _ds.display(this.flag, "flag");
    }
}
