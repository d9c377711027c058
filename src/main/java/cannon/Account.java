/*
 * Holds one account's profile and social counters as a JCE struct, with each field kept under a
 * fixed numeric tag so it can be encoded to and decoded from the JCE binary format. readFrom
 * decodes tags 1 to 28 in ascending order through the setters, and writeTo encodes the same fields
 * under the same tags, so the two methods must change together. Tags 1 to 23 are read as required
 * and 24 to 28 as optional, and writeTo leaves out the optional string and list when they are
 * null. display, equals and clone cover every field for logging, comparison and copying.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class Account
  extends JceStruct
{
  /**
   * Static and shared by every Account instance; it is built lazily on the first readFrom call and
   * reused by every later decode, while writeTo never touches it.
   */
  static ArrayList cache_historyHeadUrlList;
  /**
   * String fields start as empty strings rather than null; writeTo writes tags 1 to 23 without any
   * null check, so these defaults are what a freshly built Account encodes.
   */
  public String id = "";
  public String nickName = "";
  public byte isVIP = 0;
  public byte isVerifyCharName = 0;
  public byte isForbidden = 0;
  public byte isBindMobile = 0;
  public byte isAssistant = 0;
  public int gender = 0;
  public String country = "";
  public String province = "";
  public String city = "";
  public String district = "";
  public short birthYear = 0;
  public short birthMonth = 0;
  public short birthDate = 0;
  public short age = 0;
  public String summary = "";
  public String faceUrl = "";
  public byte isFollower = 0;
  public byte isFollowing = 0;
  public int followerAmount = 0;
  public int followingAmount = 0;
  public int postAmount = 0;
  public String vipSummary = "";
  public byte isBlack = 0;
  public byte isShield = 0;
  public long praiseNum = 0L;
  /**
   * Unlike the other reference fields this one starts as null, and while it stays null writeTo
   * leaves tag 28 out of the output entirely.
   */
  public ArrayList historyHeadUrlList = null;
  
  /**
   * Passes each field's own initializer value back through its setter, so a new Account keeps
   * exactly the defaults above, including a null historyHeadUrlList; the class is final, so no
   * override can change that.
   */
  public Account()
  {
    setid(this.id);
    setnickName(this.nickName);
    setisVIP(this.isVIP);
    setisVerifyCharName(this.isVerifyCharName);
    setisForbidden(this.isForbidden);
    setisBindMobile(this.isBindMobile);
    setisAssistant(this.isAssistant);
    setgender(this.gender);
    setcountry(this.country);
    setprovince(this.province);
    setcity(this.city);
    setdistrict(this.district);
    setbirthYear(this.birthYear);
    setbirthMonth(this.birthMonth);
    setbirthDate(this.birthDate);
    setage(this.age);
    setsummary(this.summary);
    setfaceUrl(this.faceUrl);
    setisFollower(this.isFollower);
    setisFollowing(this.isFollowing);
    setfollowerAmount(this.followerAmount);
    setfollowingAmount(this.followingAmount);
    setpostAmount(this.postAmount);
    setvipSummary(this.vipSummary);
    setisBlack(this.isBlack);
    setisShield(this.isShield);
    setpraiseNum(this.praiseNum);
    sethistoryHeadUrlList(this.historyHeadUrlList);
  }
  
  public void setisVIP(byte isVIP)
  {
    this.isVIP = isVIP;
  }
  
  public void setgender(int gender)
  {
    this.gender = gender;
  }
  
  public void setpraiseNum(long praiseNum)
  {
    this.praiseNum = praiseNum;
  }
  
  public void setid(String id)
  {
    this.id = id;
  }
  
  public void sethistoryHeadUrlList(ArrayList historyHeadUrlList)
  {
    this.historyHeadUrlList = historyHeadUrlList;
  }
  
  public void setbirthYear(short birthYear)
  {
    this.birthYear = birthYear;
  }
  
  public void setisVerifyCharName(byte isVerifyCharName)
  {
    this.isVerifyCharName = isVerifyCharName;
  }
  
  public void setfollowerAmount(int followerAmount)
  {
    this.followerAmount = followerAmount;
  }
  
  public void setnickName(String nickName)
  {
    this.nickName = nickName;
  }
  
  public void setbirthMonth(short birthMonth)
  {
    this.birthMonth = birthMonth;
  }
  
  public void setisForbidden(byte isForbidden)
  {
    this.isForbidden = isForbidden;
  }
  
  public void setfollowingAmount(int followingAmount)
  {
    this.followingAmount = followingAmount;
  }
  
  public void setcountry(String country)
  {
    this.country = country;
  }
  
  public void setbirthDate(short birthDate)
  {
    this.birthDate = birthDate;
  }
  
  public void setisBindMobile(byte isBindMobile)
  {
    this.isBindMobile = isBindMobile;
  }
  
  public void setpostAmount(int postAmount)
  {
    this.postAmount = postAmount;
  }
  
  public void setprovince(String province)
  {
    this.province = province;
  }
  
  public void setage(short age)
  {
    this.age = age;
  }
  
  public void setcity(String city)
  {
    this.city = city;
  }
  
  public void setisAssistant(byte isAssistant)
  {
    this.isAssistant = isAssistant;
  }
  
  public void setdistrict(String district)
  {
    this.district = district;
  }
  
  public void setisFollower(byte isFollower)
  {
    this.isFollower = isFollower;
  }
  
  public void setsummary(String summary)
  {
    this.summary = summary;
  }
  
  public void setisFollowing(byte isFollowing)
  {
    this.isFollowing = isFollowing;
  }
  
  public void setfaceUrl(String faceUrl)
  {
    this.faceUrl = faceUrl;
  }
  
  public void setisBlack(byte isBlack)
  {
    this.isBlack = isBlack;
  }
  
  public void setvipSummary(String vipSummary)
  {
    this.vipSummary = vipSummary;
  }
  
  public void setisShield(byte isShield)
  {
    this.isShield = isShield;
  }
  
  /**
   * Returns whatever the superclass clone yields; if that throws CloneNotSupportedException, the
   * assert fails only when assertions are enabled, and otherwise copy stays null and null is
   * returned.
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
  
  @Override
  public void display(StringBuilder builder, int level)
  {
    // One displayer appends every field with its label to builder at the nesting depth given by
    // level, in the same order as the tags.
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.id, "id");
    displayer.display(this.nickName, "nickName");
    displayer.display(this.isVIP, "isVIP");
    displayer.display(this.isVerifyCharName, "isVerifyCharName");
    displayer.display(this.isForbidden, "isForbbiden");
    displayer.display(this.isBindMobile, "isBindMobile");
    displayer.display(this.isAssistant, "isAssistant");
    displayer.display(this.gender, "gender");
    displayer.display(this.country, "country");
    displayer.display(this.province, "province");
    displayer.display(this.city, "city");
    displayer.display(this.district, "district");
    displayer.display(this.birthYear, "birthYear");
    displayer.display(this.birthMonth, "birthMonth");
    displayer.display(this.birthDate, "birthDate");
    displayer.display(this.age, "age");
    displayer.display(this.summary, "summary");
    displayer.display(this.faceUrl, "faceUrl");
    displayer.display(this.isFollower, "isFollower");
    displayer.display(this.isFollowing, "isFollowing");
    displayer.display(this.followerAmount, "followerAmount");
    displayer.display(this.followingAmount, "followingAmount");
    displayer.display(this.postAmount, "postAmount");
    displayer.display(this.vipSummary, "vipSummary");
    displayer.display(this.isBlack, "isBlack");
    displayer.display(this.isShield, "isShield");
    displayer.display(this.praiseNum, "praiseNum");
    displayer.display(this.historyHeadUrlList, "historyHeadUrlList");
  }
  
  /**
   * other is cast to Account before any check, then all 28 fields are compared pairwise with
   * JceUtil.equals, stopping at the first mismatch.
   */
  @Override
  public boolean equals(Object other)
  {
    Account account = (Account)other;
    return (JceUtil.equals(this.id, account.id)) && (JceUtil.equals(this.nickName, account.nickName)) && (JceUtil.equals(this.isVIP, account.isVIP)) && (JceUtil.equals(this.isVerifyCharName, account.isVerifyCharName)) && (JceUtil.equals(this.isForbidden, account.isForbidden)) && (JceUtil.equals(this.isBindMobile, account.isBindMobile)) && (JceUtil.equals(this.isAssistant, account.isAssistant)) && (JceUtil.equals(this.gender, account.gender)) && (JceUtil.equals(this.country, account.country)) && (JceUtil.equals(this.province, account.province)) && (JceUtil.equals(this.city, account.city)) && (JceUtil.equals(this.district, account.district)) && (JceUtil.equals(this.birthYear, account.birthYear)) && (JceUtil.equals(this.birthMonth, account.birthMonth)) && (JceUtil.equals(this.birthDate, account.birthDate)) && (JceUtil.equals(this.age, account.age)) && (JceUtil.equals(this.summary, account.summary)) && (JceUtil.equals(this.faceUrl, account.faceUrl)) && (JceUtil.equals(this.isFollower, account.isFollower)) && (JceUtil.equals(this.isFollowing, account.isFollowing)) && (JceUtil.equals(this.followerAmount, account.followerAmount)) && (JceUtil.equals(this.followingAmount, account.followingAmount)) && (JceUtil.equals(this.postAmount, account.postAmount)) && (JceUtil.equals(this.vipSummary, account.vipSummary)) && (JceUtil.equals(this.isBlack, account.isBlack)) && (JceUtil.equals(this.isShield, account.isShield)) && (JceUtil.equals(this.praiseNum, account.praiseNum)) && (JceUtil.equals(this.historyHeadUrlList, account.historyHeadUrlList));
  }
  
  /**
   * Decodes fields in ascending tag order and stores each through its setter; the boolean argument
   * tells the stream whether the tag is required, true for tags 1 to 23 and false for 24 to 28.
   * For primitives the current field value is passed so that Java picks the read overload of the
   * matching type.
   */
  @Override
  public void readFrom(JceInputStream stream)
  {
    setid(stream.readString(1, true));
    setnickName(stream.readString(2, true));
    setisVIP(stream.read(this.isVIP, 3, true));
    setisVerifyCharName(stream.read(this.isVerifyCharName, 4, true));
    setisForbidden(stream.read(this.isForbidden, 5, true));
    setisBindMobile(stream.read(this.isBindMobile, 6, true));
    setisAssistant(stream.read(this.isAssistant, 7, true));
    setgender(stream.read(this.gender, 8, true));
    setcountry(stream.readString(9, true));
    setprovince(stream.readString(10, true));
    setcity(stream.readString(11, true));
    setdistrict(stream.readString(12, true));
    setbirthYear(stream.read(this.birthYear, 13, true));
    setbirthMonth(stream.read(this.birthMonth, 14, true));
    setbirthDate(stream.read(this.birthDate, 15, true));
    setage(stream.read(this.age, 16, true));
    setsummary(stream.readString(17, true));
    setfaceUrl(stream.readString(18, true));
    setisFollower(stream.read(this.isFollower, 19, true));
    setisFollowing(stream.read(this.isFollowing, 20, true));
    setfollowerAmount(stream.read(this.followerAmount, 21, true));
    setfollowingAmount(stream.read(this.followingAmount, 22, true));
    setpostAmount(stream.read(this.postAmount, 23, true));
    // From here on the tags are read as optional, so an encoding that stops after tag 23 still
    // fills the earlier fields.
    setvipSummary(stream.readString(24, false));
    setisBlack(stream.read(this.isBlack, 25, false));
    setisShield(stream.read(this.isShield, 26, false));
    setpraiseNum(stream.read(this.praiseNum, 27, false));
    // Prototype list telling the stream which element type to decode
    if (cache_historyHeadUrlList == null)
    {
      cache_historyHeadUrlList = new ArrayList();
      cache_historyHeadUrlList.add("");
    }
    // Decodes tag 28 as a list shaped like the prototype and casts the Object result back to
    // ArrayList.
    sethistoryHeadUrlList((ArrayList)stream.read(cache_historyHeadUrlList, 28, false));
  }
  
  /**
   * Writes each field under the same tag readFrom reads it from; for example nickName goes out
   * under tag 2 and comes back through readString(2, true), so renumbering one side alone would
   * misplace data.
   */
  @Override
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.id, 1);
    stream.write(this.nickName, 2);
    stream.write(this.isVIP, 3);
    stream.write(this.isVerifyCharName, 4);
    stream.write(this.isForbidden, 5);
    stream.write(this.isBindMobile, 6);
    stream.write(this.isAssistant, 7);
    stream.write(this.gender, 8);
    stream.write(this.country, 9);
    stream.write(this.province, 10);
    stream.write(this.city, 11);
    stream.write(this.district, 12);
    stream.write(this.birthYear, 13);
    stream.write(this.birthMonth, 14);
    stream.write(this.birthDate, 15);
    stream.write(this.age, 16);
    stream.write(this.summary, 17);
    stream.write(this.faceUrl, 18);
    stream.write(this.isFollower, 19);
    stream.write(this.isFollowing, 20);
    stream.write(this.followerAmount, 21);
    stream.write(this.followingAmount, 22);
    stream.write(this.postAmount, 23);
    // vipSummary and historyHeadUrlList are the only fields guarded against null, and both sit on
    // tags that readFrom treats as optional, so leaving them out keeps the output decodable.
    if (this.vipSummary != null) {
      stream.write(this.vipSummary, 24);
    }
    stream.write(this.isBlack, 25);
    stream.write(this.isShield, 26);
    stream.write(this.praiseNum, 27);
    if (this.historyHeadUrlList != null) {
      stream.write(this.historyHeadUrlList, 28);
    }
  }
}
