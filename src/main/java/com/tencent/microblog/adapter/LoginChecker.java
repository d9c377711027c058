/*
 * Reports, as a boolean, whether a user is currently signed in.
 */
package com.tencent.microblog.adapter;

public interface LoginChecker {
    boolean isLoggedIn();
}
