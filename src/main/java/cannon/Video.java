/*
 * Holds five strings about a video and moves them as a JCE struct under tags 1 to 5. readFrom
 * requires every tag, so a stream lacking any of them makes decoding fail instead of leaving a
 * default.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Video extends JceStruct
{

    /**
     * Every field starts as the empty string rather than null, and the setters then store those
     * same values.
     */
    public Video() {
        this.miniPicUrl = "";
        this.realUrl = "";
        this.playerUrl = "";
        this.title = "";
        this.shortUrl = "";
        setMiniPicUrl(this.miniPicUrl);
        setRealUrl(this.realUrl);
        setPlayerUrl(this.playerUrl);
        setTitle(this.title);
        setShortUrl(this.shortUrl);
    }

    public void setMiniPicUrl(String miniPicUrl) {
        this.miniPicUrl = miniPicUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String miniPicUrl;
    public String realUrl;
    public String playerUrl;
    public String title;
    public String shortUrl;

    /**
     * Object.clone copies the five string references; strings are immutable, so the clone and the
     * original cannot alter each other's values.
     */
    @Override
    public Object clone() {
        Object o = null;
        try { o = super.clone(); } catch (CloneNotSupportedException e) { assert (false); }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // writeTo, readFrom and display all use the same order, tags 1 to 5. All five fields share
        // the string type, so swapping two tags, say 2 and 3, would silently exchange realUrl and
        // playerUrl for a peer without any decode error.
        _os.write(this.miniPicUrl, 1);
        _os.write(this.realUrl, 2);
        _os.write(this.playerUrl, 3);
        _os.write(this.title, 4);
        _os.write(this.shortUrl, 5);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // readString takes no default value, unlike the primitive reads, and each call marks its
        // tag as required.
        setMiniPicUrl(_is.readString(1, true));
        setRealUrl(_is.readString(2, true));
        setPlayerUrl(_is.readString(3, true));
        setTitle(_is.readString(4, true));
        setShortUrl(_is.readString(5, true));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.miniPicUrl, "miniPicUrl");
        _ds.display(this.realUrl, "realUrl");
        _ds.display(this.playerUrl, "playerUrl");
        _ds.display(this.title, "title");
        _ds.display(this.shortUrl, "shortUrl");
    }

    @Override
    public boolean equals(Object object) {
        // Compares the five strings through JceUtil.equals in tag order and stops at the first
        // mismatch.
        Video _o = (Video) object;
        return JceUtil.equals(this.miniPicUrl, _o.miniPicUrl) && JceUtil.equals(this.realUrl, _o.realUrl) && JceUtil.equals(this.playerUrl, _o.playerUrl) && JceUtil.equals(this.title, _o.title) && JceUtil.equals(this.shortUrl, _o.shortUrl);
    }
}
