package com.tencent.microblog.model;

import android.text.TextUtils;

/**
 * A saved login account: one row of the login accounts provider (uin, name, email, logintype,
 * nick, user_faceurl, isdefaultaccount) plus the session state of the account store.
 *
 * uin is the account's key (also shown as the avatar tag); name is the microblog account name;
 * email is the alias; nick the display name; faceUrl the head image URL; loginType says which of
 * uin (0), name (1) or email (2) the user signs in with.
 */
public class LoginAccount {
    public String uin;
    public String name;
    public String email;
    public int loginType;
    public String nick;
    public String faceUrl;
    public boolean isDefault;
    public boolean autoLogin;
    public String token1;
    public String token2;

    public LoginAccount() {
    }

    /**
     * An account without a uin cannot be signed in with or stored.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(uin);
    }

    /**
     * True once a sign-in has left both tokens.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token1) && !TextUtils.isEmpty(token2);
    }
}
