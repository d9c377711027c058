/*
 * Encodes three int counters and an optional list of account strings as a JCE struct under tags 0
 * to 3. The three ints are required on read. The list is optional, and a shared static prototype
 * list tells the stream how to decode its elements.
 */
package KQQConfig;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Asks for the SDK configuration newer than the versions and times the client has.
 */
public final class SdkConfReq extends JceStruct
{
    /**
     * Prototype for decoding tag 3. It is built lazily on the first readFrom and shared by all
     * instances, and its one empty string marks the element type as String.
     */
    static ArrayList<String> cache_uins;
    public int version = 0;
    public int sdkLastTime = 0;
    public int espLastTime = 0;
    public ArrayList<String> uins = null;

    public SdkConfReq()
    {
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.version, 0);
        _os.write(this.sdkLastTime, 1);
        _os.write(this.espLastTime, 2);
        if (this.uins != null)
            _os.write(this.uins, 3);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.version = _is.read(this.version, 0, true);
        this.sdkLastTime = _is.read(this.sdkLastTime, 1, true);
        this.espLastTime = _is.read(this.espLastTime, 2, true);
        if (cache_uins == null)
        {
            cache_uins = new ArrayList<String>();
            cache_uins.add("");
        }
        this.uins = (ArrayList<String>) _is.read(cache_uins, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.version, "version");
        _ds.display(this.sdkLastTime, "sdkLastTime");
        _ds.display(this.espLastTime, "espLastTime");
        _ds.display(this.uins, "uins");
    }
}
