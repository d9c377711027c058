/*
 * Mutable holder for three strings, label, name and url, tied to the MicroblogMsgManager given at
 * construction.
 */
package com.tencent.microblog.manager;

class StringTriple
{
  final MicroblogMsgManager owner;
  public String label;
  public String name;
  public String url;

  public StringTriple(MicroblogMsgManager owner, String label, String name, String url)
  {
    this.owner = owner;
    this.label = label;
    this.name = name;
    this.url = url;
  }
}
