/*
 * A JCE struct for one message with 22 fields under tags 0 to 21: ids, time, author, several byte
 * codes, content, the root and parent message ids with their authors, forward data, counts, three
 * string lists and an embedded GpsInf. writeTo emits every primitive and only the non-null
 * references, in ascending tag order. readFrom mirrors that order. Only msgId, time and author are
 * required, so a stream carrying only tags 0 to 2 still decodes.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * A message: its id, time and author, status, type and content, the root and parent of its thread, forwards, replies, pictures, videos and place.
 */
public final class Msg extends JceStruct
{
    /**
     * The four static caches are decode prototypes for tags 14, 19, 20 and 21. Each is created on
     * first use in readFrom and shared across all Msg instances.
     */
    static ArrayList<String> cache_forwardAuthors;
    static ArrayList<String> cache_imageUrls;
    static ArrayList<String> cache_videoUrls;
    /**
     * A blank GpsInf acts as the prototype that tells the stream to decode tag 21 as a nested
     * GpsInf struct.
     */
    static GpsInf cache_gpsInfo;
    public long msgId = 0L;
    public int time = 0;
    public String author = "";
    public byte status = 0;
    public byte type = 0;
    public byte contentType = 0;
    public byte source = 0;
    public int exsource = 0;
    public byte accessLevel = 0;
    public String content = "";
    public long rootId = 0L;
    public String rootAuthor = "";
    public long parentId = 0L;
    public String parentAuthor = "";
    public ArrayList<String> forwardAuthors = null;
    /**
     * forwardTimes and replyDepth are shorts while forwards is an int, so each is encoded through
     * the matching JCE integer overload.
     */
    public short forwardTimes = 0;
    public int forwards = 0;
    public short replyDepth = 0;
    public int subCntType = 0;
    public ArrayList<String> imageUrls = null;
    public ArrayList<String> videoUrls = null;
    public GpsInf gpsInfo = null;

    public Msg()
    {
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.msgId, 0);
        _os.write(this.time, 1);
        if (this.author != null)
            _os.write(this.author, 2);
        // The byte fields at tags 3, 4, 5, 6 and 8 are always written, even when zero, since only
        // references are null-checked.
        _os.write(this.status, 3);
        _os.write(this.type, 4);
        _os.write(this.contentType, 5);
        _os.write(this.source, 6);
        _os.write(this.exsource, 7);
        _os.write(this.accessLevel, 8);
        if (this.content != null)
            _os.write(this.content, 9);
        _os.write(this.rootId, 10);
        if (this.rootAuthor != null)
            _os.write(this.rootAuthor, 11);
        _os.write(this.parentId, 12);
        if (this.parentAuthor != null)
            _os.write(this.parentAuthor, 13);
        if (this.forwardAuthors != null)
            _os.write(this.forwardAuthors, 14);
        _os.write(this.forwardTimes, 15);
        _os.write(this.forwards, 16);
        _os.write(this.replyDepth, 17);
        _os.write(this.subCntType, 18);
        if (this.imageUrls != null)
            _os.write(this.imageUrls, 19);
        if (this.videoUrls != null)
            _os.write(this.videoUrls, 20);
        // A null gpsInfo leaves tag 21 out. A non-null one is written as a nested struct through
        // GpsInf.writeTo.
        if (this.gpsInfo != null)
            _os.write(this.gpsInfo, 21);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.msgId = _is.read(this.msgId, 0, true);
        this.time = _is.read(this.time, 1, true);
        this.author = _is.readString(2, true);
        // From here on every tag is optional, and missing primitives keep their current values,
        // which are zero on a fresh message.
        this.status = _is.read(this.status, 3, false);
        this.type = _is.read(this.type, 4, false);
        this.contentType = _is.read(this.contentType, 5, false);
        this.source = _is.read(this.source, 6, false);
        this.exsource = _is.read(this.exsource, 7, false);
        this.accessLevel = _is.read(this.accessLevel, 8, false);
        this.content = _is.readString(9, false);
        this.rootId = _is.read(this.rootId, 10, false);
        this.rootAuthor = _is.readString(11, false);
        this.parentId = _is.read(this.parentId, 12, false);
        this.parentAuthor = _is.readString(13, false);
        // The cache check runs on every call but builds the list only once. The one empty string
        // marks String elements for tag 14, and tags 19 and 20 follow the same pattern below.
        if (cache_forwardAuthors == null)
        {
            cache_forwardAuthors = new ArrayList<String>();
            cache_forwardAuthors.add("");
        }
        this.forwardAuthors = (ArrayList<String>) _is.read(cache_forwardAuthors, 14, false);
        this.forwardTimes = _is.read(this.forwardTimes, 15, false);
        this.forwards = _is.read(this.forwards, 16, false);
        this.replyDepth = _is.read(this.replyDepth, 17, false);
        this.subCntType = _is.read(this.subCntType, 18, false);
        if (cache_imageUrls == null)
        {
            cache_imageUrls = new ArrayList<String>();
            cache_imageUrls.add("");
        }
        this.imageUrls = (ArrayList<String>) _is.read(cache_imageUrls, 19, false);
        if (cache_videoUrls == null)
        {
            cache_videoUrls = new ArrayList<String>();
            cache_videoUrls.add("");
        }
        this.videoUrls = (ArrayList<String>) _is.read(cache_videoUrls, 20, false);
        if (cache_gpsInfo == null)
            cache_gpsInfo = new GpsInf();
        // Decodes tag 21 through GpsInf.readFrom, which requires longitude and latitude inside the
        // nested struct.
        this.gpsInfo = (GpsInf) _is.read(cache_gpsInfo, 21, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.msgId, "msgId");
        _ds.display(this.time, "time");
        _ds.display(this.author, "author");
        _ds.display(this.status, "status");
        _ds.display(this.type, "type");
        _ds.display(this.contentType, "contentType");
        _ds.display(this.source, "source");
        _ds.display(this.exsource, "exsource");
        _ds.display(this.accessLevel, "accessLevel");
        _ds.display(this.content, "content");
        _ds.display(this.rootId, "rootId");
        _ds.display(this.rootAuthor, "rootAuthor");
        _ds.display(this.parentId, "parentId");
        _ds.display(this.parentAuthor, "parentAuthor");
        _ds.display(this.forwardAuthors, "forwardAuthors");
        _ds.display(this.forwardTimes, "forwardTimes");
        _ds.display(this.forwards, "forwards");
        _ds.display(this.replyDepth, "replyDepth");
        _ds.display(this.subCntType, "subCntType");
        _ds.display(this.imageUrls, "imageUrls");
        _ds.display(this.videoUrls, "videoUrls");
        _ds.display(this.gpsInfo, "gpsInfo");
    }
}
