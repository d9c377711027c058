/*
 * A JCE reply header of three ints (type, request id and sequence number) under tags 0 to 2, all
 * required when read. fullClassName returns its qualified name as a literal, and getSeqNo gives
 * read access to the sequence number.
 */
package Security;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Header of a security servant reply: type 0 auth, 1 verify picture, 2 refreshed picture.
 */
public final class RespondHeader extends JceStruct
{
    public int type = 0;
    public int wupRequestId = 0;
    public int seqNo = 0;

    public String fullClassName()
    {
        return "Security.RespondHeader";
    }

    public RespondHeader()
    {
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.type, 0);
        _os.write(this.wupRequestId, 1);
        _os.write(this.seqNo, 2);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.type = _is.read(this.type, 0, true);
        this.wupRequestId = _is.read(this.wupRequestId, 1, true);
        this.seqNo = _is.read(this.seqNo, 2, true);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.type, "type");
        _ds.display(this.wupRequestId, "wupRequestId");
        _ds.display(this.seqNo, "seqNo");
    }

    /**
     * Returns the same value as the public seqNo field, which is filled by decoding the header
     * through readFrom first.
     */
    public int getSeqNo()
    {
        return this.seqNo;
    }
}
