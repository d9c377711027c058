/*
 * Opens the profile editing screen for the loaded account, packs its fields into one bundle, and
 * expects a result back under request code 1.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class EditUserInfoClickListener implements View.OnClickListener {

    EditUserInfoClickListener(UserInfoActivity host) {
        owner = host;
    }

    public void onClick(View v) {
        // Clicks are ignored unless the host reports the account as complete.
        if (owner.isAccountComplete(owner.account)) {
            Intent idIntent = new Intent(owner.hostContext,
                    ModifyUserInfoActivity.class);
            Bundle userIdinfo = new Bundle();
            userIdinfo.putString("ACCID", owner.account.id);
            userIdinfo.putString("NICKNAME", owner.account.nickName);
            userIdinfo.putString("FACEURL", owner.account.faceUrl);
            // Gender travels as a byte and the birth year, month and day as shorts, so the reader
            // must use the matching typed getters.
            userIdinfo.putByte("USERGENDER", owner.account.gender);
            userIdinfo.putShort("BIRTHYEAR", owner.account.birthYear);
            userIdinfo.putShort("BIRTHMONTH", owner.account.birthMonth);
            userIdinfo.putShort("BIRTHDATE", owner.account.birthDate);
            userIdinfo.putString("SUMMARY", owner.account.summary);
            // Every field goes nested in the single USERINFO bundle extra, not as separate extras.
            idIntent.putExtra("USERINFO", userIdinfo);
            owner.startActivityForResult(idIntent, 1);
        }
    }

    final UserInfoActivity owner;
}
