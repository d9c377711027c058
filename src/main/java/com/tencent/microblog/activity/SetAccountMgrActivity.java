package com.tencent.microblog.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.tencent.microblog.R;
import com.tencent.microblog.component.NoScrollListView;
import com.tencent.microblog.model.Account2;

import java.util.ArrayList;

/**
 * This is the account management panel. It is built with a host object and a context instead of
 * the default constructor.
 */
public class SetAccountMgrActivity extends BaseActivity {

    SetAccountMgrActivity$AccountListAdapter accountAdapter;
    NoScrollListView accountListView;
    private Button editButton;
    private Button addAccountButton;
    private Button regAccountButton;
    private ArrayList accountList;

    private AdapterView.OnItemClickListener itemClickListener;// 账户选中事件

    private ImageView closeButton = null;// 关闭按钮
    int selectedPosition;//保持选中位置

    public SetAccountMgrActivity(Object obj, Context context) {
        super(obj, context);
        // A selectedPosition of -1 means no account is selected, and deleteSelectedAccount then
        // does nothing.
        selectedPosition = -1;
        itemClickListener = new AccountMgrItemClickListener(this);
    }

    /**
     * Every call flips the adapter's edit mode before labelling the button. Calling it twice
     * returns to the same mode.
     */
    private void updateEditButton(Button btn) {
        if (accountAdapter != null) {
            accountAdapter.createItemView();
            if (accountAdapter.isEditMode()) {
                btn.setText(hostContext.getString(R.string.end_edit_account));
            }
            else {
                btn.setText(hostContext.getString(R.string.edit_account));
            }
        }
    }

    /**
     * This binds the views and builds the adapter. The adapter removes invalid accounts from this
     * same list instance.
     */
    private void isLargeScreen() {
        editButton = (Button) findViewById(R.id.btn_edit);//编辑账号按键
        editButton.setOnClickListener(this);
        addAccountButton = (Button) findViewById(R.id.btn_add_account);//添加账号按键
        addAccountButton.setOnClickListener(this);
        regAccountButton = (Button) findViewById(R.id.btn_reg_account);//注册账号按键
        regAccountButton.setOnClickListener(this);
        accountListView = (NoScrollListView) findViewById(R.id.accountList);
        accountListView.setOnItemClickListener(itemClickListener);//设置账号选中监听
        accountList = app.getAccountStore().getAccounts();//获取账号列表
        //实例化accountAdapter
        accountAdapter =
                new SetAccountMgrActivity$AccountListAdapter(this, hostContext, accountList);
        accountListView.setAdapter(accountAdapter);
        closeButton = (ImageView) findViewById(R.id.close_panel);
        closeButton.setOnClickListener(this);
    }



    /**
     * Nothing happens unless the store allows deleting the account. The row is removed from the
     * adapter before the store delete.
     */
    final void deleteSelectedAccount() {
        if (selectedPosition != -1) {
            Account2 account = (Account2) accountAdapter.getItem(selectedPosition);
            if (app.getAccountStore().isDeletable(account.uin)) {
                accountAdapter.removeAccount(selectedPosition);//清除适配器中此账号
                app.getAccountStore().deleteAccount(account.uin);// 由账户管理器删除该账户
                // The login is reloaded when the last account was deleted or when the deleted one
                // was current.
                if (accountAdapter.getCount() == 0) {//列表数为0
                    app.getLoginManager().reloadAccount(MicroblogTab.getInstance(), false);//重新加载
                } else if (account.isCurrent) {// 是当前账号
                    app.getLoginManager().reloadAccount(MicroblogTab.getInstance(), false);
                }
                // This flips edit mode again, so a deletion made in edit mode ends editing.
                updateEditButton(editButton);// 更新编辑按键界面
            }
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_panel:// 关闭面板
                MicroblogTab.getInstance().showMainPanel();
                break;

            case R.id.btn_edit:// 编辑
                // Edit mode toggles only when at least one account is listed.
                if (accountAdapter.getCount() != 0) {
                    updateEditButton(editButton);
                }
                break;

            case R.id.btn_add_account:// 添加账户
                Intent intent = new Intent(MicroblogTab.getInstance(), AddAccountActivity.class);
                MicroblogTab.getInstance().startActivity(intent);
                break;

            case R.id.btn_reg_account:// 注册账户
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("http://microblog.example/reg/index.php"));
                MicroblogTab.getInstance().startActivity(intent1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.set_account_mgr);
        isLargeScreen();
    }

    @Override
    public void onDestroy() {
        // This is the list the adapter holds, so clearing it also empties the adapter.
        if (accountList != null){
            accountList.clear();
        }
        super.onDestroy();
    }

}
