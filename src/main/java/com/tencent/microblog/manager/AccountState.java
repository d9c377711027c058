package com.tencent.microblog.manager;

import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

/**
 * The Class AccountState.
 */
public class AccountState {

    /**
     * The account data needs update.
     */
    public MicroblogAccountLite account;

    /**
     * The account logged in state.
     */
    public boolean loggedIn;

    /**
     * Instantiates a new account state.
     * 
     * @param account the account to update
     * @param success the new login state
     */
    public AccountState(MicroblogAccountLite account, boolean success) {

        // The account is stored as given. PositionCallback forwards it as is, even when null.
        this.account = account;
        this.loggedIn = success;
    }

}
