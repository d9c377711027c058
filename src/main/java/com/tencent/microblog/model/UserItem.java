/*
 * A serializable user entry with an id, nickname, remark and checked and followed flags. Identity
 * is the user id alone, which both equals and hashCode use, so changing the nickname, remark or a
 * flag does not change equality.
 */
package com.tencent.microblog.model;

import java.io.Serializable;

public class UserItem implements Serializable {
    private String userId              = "";
    private String nickname            = "";
    private String remark              = "";
    private boolean checked            = false;
    private boolean    followed = false;


    /**
     * Either argument may be null, replacing the empty-string defaults, and isValid then returns
     * false.
     */
    public UserItem(String userid, String nickName) {
        userId = userid;
        nickname = nickName;
    }

    public String getUserId() {
        return userId;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getNickname() {
        return nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFollowed(boolean isFollowed) {
        this.followed = isFollowed;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isChecked() {
        return checked;
    }
    
    public boolean isFollowed() {
        return followed;
    }

    @Override
    public boolean equals(Object o) {
        // With a null userId, both this method and hashCode throw NullPointerException; isValid
        // checks for that case.
        UserItem another = (UserItem)o;
        return userId.equals(another.getUserId());
    }

    public boolean isValid() {
        return userId != null && nickname != null;
    }

    @Override
    public int hashCode() {
        return userId.hashCode();
    }

    @Override
    public String toString() {
        // For example, nickname x and id 42 give "x(42)".
        return getNickname() + "(" + getUserId() + ")";
    }
}
