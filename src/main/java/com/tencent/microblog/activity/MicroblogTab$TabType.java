package com.tencent.microblog.activity;

/**
 * Indices must equal the tab order in setupTabs; 0 to 4 have badges.
 */
public enum MicroblogTab$TabType {
	HOME(0),ATME(1),PRIVATE_MSG(2),HALL(3),SEARCH(4),MY_INFO(5),SETTING(6);
	final int index;
	MicroblogTab$TabType(int index)
    {
		this.index = index;
    }
	public int getIndex(){
		return index;
	}
}
