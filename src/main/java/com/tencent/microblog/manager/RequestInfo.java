/*
 * Records a request id with its text and type; SearchAccountManager stores the keyword and from
 * value here.
 */
package com.tencent.microblog.manager;

public class RequestInfo
{
  public int id;
  public String text;
  public int type;

  public RequestInfo(int paramInt1, String paramString, int paramInt2)
  {
    this.text = paramString;
    this.id = paramInt1;
    this.type = paramInt2;
  }
}
