/*
 * Holds one audio track's identifiers, URLs, labels and duration as a JCE struct with eight tagged
 * fields. readFrom decodes tags 1 to 8 in order through the setters, and writeTo encodes the same
 * fields under the same tags, so the two must change together.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Audio
  extends JceStruct
{
  public int musicId = 0;
  public int musicSourceId = 0;
  public String url = "";
  public String name = "";
  public String author = "";
  public String source = "";
  public String shortUrl = "";
  public short audioTime = 0;
  
  /**
   * Reapplies each field's initializer through its setter, which leaves a new Audio with zero
   * numbers and empty strings.
   */
  public Audio()
  {
    setmusicId(this.musicId);
    setmusicSourceId(this.musicSourceId);
    seturl(this.url);
    setname(this.name);
    setauthor(this.author);
    setsource(this.source);
    setshortUrl(this.shortUrl);
    setaudioTime(this.audioTime);
  }
  
  public void setmusicId(int musicId)
  {
    this.musicId = musicId;
  }
  
  public void seturl(String url)
  {
    this.url = url;
  }
  
  public void setaudioTime(short audioTime)
  {
    this.audioTime = audioTime;
  }
  
  public void setmusicSourceId(int musicSourceId)
  {
    this.musicSourceId = musicSourceId;
  }
  
  public void setname(String name)
  {
    this.name = name;
  }
  
  public void setauthor(String author)
  {
    this.author = author;
  }
  
  /**
   * If the superclass throws CloneNotSupportedException and assertions are disabled, copy stays
   * null and null is returned.
   */
  @Override
  public Object clone()
  {
    Object copy = null;
    try
    {
      copy = super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      assert (false);
    }
    return copy;
  }
  
  public void setsource(String source)
  {
    this.source = source;
  }
  
  @Override
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.musicId, "musicId");
    displayer.display(this.musicSourceId, "musicSourceId");
    displayer.display(this.url, "url");
    displayer.display(this.name, "name");
    displayer.display(this.author, "author");
    displayer.display(this.source, "source");
    displayer.display(this.shortUrl, "shortUrl");
    displayer.display(this.audioTime, "audioTime");
  }
  
  public void setshortUrl(String shortUrl)
  {
    this.shortUrl = shortUrl;
  }
  
  /**
   * Casts other to Audio without a type check, then compares the eight fields in order with
   * JceUtil.equals.
   */
  @Override
  public boolean equals(Object other)
  {
    Audio audio = (Audio)other;
    return (JceUtil.equals(this.musicId, audio.musicId)) && (JceUtil.equals(this.musicSourceId, audio.musicSourceId)) && (JceUtil.equals(this.url, audio.url)) && (JceUtil.equals(this.name, audio.name)) && (JceUtil.equals(this.author, audio.author)) && (JceUtil.equals(this.source, audio.source)) && (JceUtil.equals(this.shortUrl, audio.shortUrl)) && (JceUtil.equals(this.audioTime, audio.audioTime));
  }
  
  /**
   * Tags 1 to 7 are read as required and only audioTime at tag 8 as optional; passing the current
   * numeric value chooses the read overload for int or short.
   */
  @Override
  public void readFrom(JceInputStream stream)
  {
    setmusicId(stream.read(this.musicId, 1, true));
    setmusicSourceId(stream.read(this.musicSourceId, 2, true));
    seturl(stream.readString(3, true));
    setname(stream.readString(4, true));
    setauthor(stream.readString(5, true));
    setsource(stream.readString(6, true));
    setshortUrl(stream.readString(7, true));
    setaudioTime(stream.read(this.audioTime, 8, false));
  }
  
  /**
   * Writes all eight tags with no null checks, including audioTime even though readFrom treats it
   * as optional, so every encoding carries tag 8.
   */
  @Override
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.musicId, 1);
    stream.write(this.musicSourceId, 2);
    stream.write(this.url, 3);
    stream.write(this.name, 4);
    stream.write(this.author, 5);
    stream.write(this.source, 6);
    stream.write(this.shortUrl, 7);
    stream.write(this.audioTime, 8);
  }
}
