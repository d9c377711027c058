/*
 * A JCE struct for a channel entry with six fields under tags 0 to 5. readFrom requires only the
 * int id and the name. Status, the description list, order and icon are all optional. writeTo
 * skips null strings and a null list but always writes the numeric fields.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * A channel of the hall: id, name, status, descriptions, order and icon.
 */
public final class Channel extends JceStruct
{
    /**
     * Decode prototype for tag 3, built on the first readFrom and shared by all Channel instances.
     * Its one empty string marks String elements.
     */
    static ArrayList<String> cache_descList;
    public int channelId = 0;
    public String name = "";
    public byte status = 0;
    public ArrayList<String> descList = null;
    public int order = 0;
    public String icon = "";

    public Channel()
    {
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.channelId, 0);
        if (this.name != null)
            _os.write(this.name, 1);
        _os.write(this.status, 2);
        if (this.descList != null)
            _os.write(this.descList, 3);
        _os.write(this.order, 4);
        if (this.icon != null)
            _os.write(this.icon, 5);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.channelId = _is.read(this.channelId, 0, true);
        this.name = _is.readString(1, true);
        // Status is optional when read, though writeTo writes it as a plain byte every time.
        this.status = _is.read(this.status, 2, false);
        if (cache_descList == null)
        {
            cache_descList = new ArrayList<String>();
            cache_descList.add("");
        }
        this.descList = (ArrayList<String>) _is.read(cache_descList, 3, false);
        this.order = _is.read(this.order, 4, false);
        this.icon = _is.readString(5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.channelId, "channelId");
        _ds.display(this.name, "name");
        _ds.display(this.status, "status");
        _ds.display(this.descList, "descList");
        _ds.display(this.order, "order");
        _ds.display(this.icon, "icon");
    }
}
