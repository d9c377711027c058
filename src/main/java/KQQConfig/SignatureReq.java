/*
 * A JCE request with two string lists and two ints under tags 0 to 3. writeTo leaves out null
 * lists. readFrom requires the signatures list and both ints but lets the uins list be absent.
 */
package KQQConfig;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Asks the server to check the client's signatures for the given accounts.
 */
public final class SignatureReq extends JceStruct
{
    /**
     * Both static caches are decode prototypes, each created once on the first readFrom and shared
     * by every instance. The one empty string in each marks String elements.
     */
    static ArrayList<String> cache_signatures;
    static ArrayList<String> cache_uins;
    public ArrayList<String> signatures = null;
    public ArrayList<String> uins = null;
    public int base = 0;
    public int lcid = 0;

    public SignatureReq()
    {
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        if (this.signatures != null)
            _os.write(this.signatures, 0);
        if (this.uins != null)
            _os.write(this.uins, 1);
        _os.write(this.base, 2);
        _os.write(this.lcid, 3);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (cache_signatures == null)
        {
            cache_signatures = new ArrayList<String>();
            cache_signatures.add("");
        }
        this.signatures = (ArrayList<String>) _is.read(cache_signatures, 0, true);
        if (cache_uins == null)
        {
            cache_uins = new ArrayList<String>();
            cache_uins.add("");
        }
        // Tag 1 is optional, unlike tags 0, 2 and 3 around it, so a request without an account
        // list still decodes.
        this.uins = (ArrayList<String>) _is.read(cache_uins, 1, false);
        this.base = _is.read(this.base, 2, true);
        this.lcid = _is.read(this.lcid, 3, true);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.signatures, "signatures");
        _ds.display(this.uins, "uins");
        _ds.display(this.base, "base");
        _ds.display(this.lcid, "lcid");
    }
}
