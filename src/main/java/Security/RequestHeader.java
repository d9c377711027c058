/*
 * A JCE header struct with nine fields under tags 0 to 8: version, type, request id, sequence
 * number, account, app id as both int and string, client version and flag. The no-arg constructor
 * is used for decoding, and the full constructor builds a header in one call. fullClassName
 * returns the qualified name as a fixed string. readFrom requires tags 0 to 7 and treats only flag
 * as optional.
 */
package Security;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Header of a request to the security servant: type 1 submits a verify code, 2 refreshes the picture, 15 asks the server time.
 */
public final class RequestHeader extends JceStruct
{
    public int ver = 0;
    public int type = 0;
    public int wupRequestId = 0;
    public int seqNo = 0;
    public String uin = "";
    public int appId = 0;
    public String appIdStr = "";
    public String clientVer = "";
    public int flag = 0;

    /**
     * This is a hard-coded literal, so it has to be kept in step with the package and class name
     * by hand.
     */
    public String fullClassName()
    {
        return "Security.RequestHeader";
    }

    public RequestHeader()
    {
    }

    /**
     * Assigns each argument as given. String arguments are stored without a null check, and
     * writeTo then skips any that are null.
     */
    public RequestHeader(int ver, int type, int wupRequestId, int seqNo, String uin, int appId, String appIdStr, String clientVer, int flag)
    {
        this.ver = ver;
        this.type = type;
        this.wupRequestId = wupRequestId;
        this.seqNo = seqNo;
        this.uin = uin;
        this.appId = appId;
        this.appIdStr = appIdStr;
        this.clientVer = clientVer;
        this.flag = flag;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.ver, 0);
        _os.write(this.type, 1);
        _os.write(this.wupRequestId, 2);
        _os.write(this.seqNo, 3);
        if (this.uin != null)
            _os.write(this.uin, 4);
        _os.write(this.appId, 5);
        if (this.appIdStr != null)
            _os.write(this.appIdStr, 6);
        if (this.clientVer != null)
            _os.write(this.clientVer, 7);
        _os.write(this.flag, 8);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.ver = _is.read(this.ver, 0, true);
        this.type = _is.read(this.type, 1, true);
        this.wupRequestId = _is.read(this.wupRequestId, 2, true);
        this.seqNo = _is.read(this.seqNo, 3, true);
        this.uin = _is.readString(4, true);
        this.appId = _is.read(this.appId, 5, true);
        this.appIdStr = _is.readString(6, true);
        this.clientVer = _is.readString(7, true);
        // Flag alone is optional. When tag 8 is absent, the current value is kept, which is 0 on a
        // fresh header.
        this.flag = _is.read(this.flag, 8, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.ver, "ver");
        _ds.display(this.type, "type");
        _ds.display(this.wupRequestId, "wupRequestId");
        _ds.display(this.seqNo, "seqNo");
        _ds.display(this.uin, "uin");
        _ds.display(this.appId, "appId");
        _ds.display(this.appIdStr, "appIdStr");
        _ds.display(this.clientVer, "clientVer");
        _ds.display(this.flag, "flag");
    }
}
