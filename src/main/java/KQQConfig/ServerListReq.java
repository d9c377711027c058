/*
 * A JCE request with a list of strings under tag 0, an int time under tag 1 and an imsi string
 * under tag 2. writeTo skips null references, and readFrom needs the list and time but not imsi.
 */
package KQQConfig;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Asks for the server list for the given accounts (servers), the last check time in seconds and the operator code (imsi).
 */
public final class ServerListReq extends JceStruct
{
    /**
     * Shared decode prototype for tag 0, made on the first read. Its single empty string tells the
     * stream that each element is a String.
     */
    static ArrayList<String> cache_servers;
    public ArrayList<String> servers = null;
    public int time = 0;
    public String imsi = "";

    public ServerListReq()
    {
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        if (this.servers != null)
            _os.write(this.servers, 0);
        _os.write(this.time, 1);
        if (this.imsi != null)
            _os.write(this.imsi, 2);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (cache_servers == null)
        {
            cache_servers = new ArrayList<String>();
            cache_servers.add("");
        }
        this.servers = (ArrayList<String>) _is.read(cache_servers, 0, true);
        this.time = _is.read(this.time, 1, true);
        // Optional, so a stream without tag 2 still decodes.
        this.imsi = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.servers, "servers");
        _ds.display(this.time, "time");
        _ds.display(this.imsi, "imsi");
    }
}
