/*
 * Shows a panel listing the saved login accounts, where the user can toggle a delete mode, remove
 * an account, add one or open the registration page. The share manager's account list is filtered
 * in place by AccountListAdapter, so accountList and the adapter hold the same list.
 * deleteSelectedAccount works on selectedPosition, which starts at -1 and blocks deletion until
 * another value is stored there. Removing the last account or the default one starts the login
 * flow again.
 */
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
import com.tencent.microblog.model.LoginAccount;

import java.util.ArrayList;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;
import com.tencent.microblog.adapter.BaseViewHolder;
import com.tencent.microblog.adapter.CornerListAdapter;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.utils.Utils;
import java.util.List;

public class SetAccountMgrActivity extends BaseActivity {

    AccountListAdapter accountAdapter;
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
        selectedPosition = -1;
        itemClickListener = new AccountMgrItemClickListener(this);
    }

    /**
     * Flips the adapter's edit mode through createItemView, then labels the button with the next
     * action. From normal mode, one click enters edit mode and shows the end-edit text.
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
     * Wires the buttons and the account list after setContentView; the adapter drops invalid
     * accounts from the fetched list before it is shown.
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
        accountList = app.getShareManager().getAllAccounts();//获取账号列表
        //实例化accountAdapter
        accountAdapter =
                new AccountListAdapter(this, hostContext, accountList);
        accountListView.setAdapter(accountAdapter);
        closeButton = (ImageView) findViewById(R.id.close_panel);
        closeButton.setOnClickListener(this);
    }



    final void deleteSelectedAccount() {
        // -1 means no row is chosen; the account must also be one the share manager reports as
        // deletable.
        if (selectedPosition != -1) {
            LoginAccount account = (LoginAccount) accountAdapter.getItem(selectedPosition);
            if (app.getShareManager().isDeletable(account.uin)) {
                // The row leaves the adapter before the share manager deletes the account.
                // Afterwards, an empty list or a removed default account restarts login through
                // the search manager.
                accountAdapter.removeAccount(selectedPosition);//清除适配器中此账号
                app.getShareManager().deleteAccount(account.uin);// 由账户管理器删除该账户
                if (accountAdapter.getCount() == 0) {//列表数为0
                    app.getSearchManager().startLoginWithCancel(MicroblogTab.getInstance(), false);//重新加载
                } else if (account.isDefault) {// 是当前账号
                    app.getSearchManager().startLoginWithCancel(MicroblogTab.getInstance(), false);
                }
                // updateEditButton flips edit mode again, so a delete made in edit mode returns
                // the list to normal mode.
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
                // On an empty list the edit toggle does nothing.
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
                // Opens the registration page in whichever app handles ACTION_VIEW for that URI.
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
        // accountList is the same list object the adapter holds, so this also empties the
        // adapter's data.
        if (accountList != null){
            accountList.clear();
        }
        super.onDestroy();
    }

    /**
     * Adapter over LoginAccount items; editMode decides whether every row shows a delete icon or
     * only the default account shows the current-account icon.
     */
    static class AccountListAdapter extends CornerListAdapter {
        final SetAccountMgrActivity hostActivity;

        private List accounts;
        private boolean editMode;

        public AccountListAdapter(SetAccountMgrActivity activity, Context context, List list) {
            super(context);
            editMode = false;
            hostActivity = activity;
            // Invalid accounts are removed from the passed-in list itself. For example, [valid,
            // invalid, invalid, valid] becomes [valid, valid], with the index stepping back after
            // each removal so no item is skipped.
            for (int i = 0; i < list.size(); i++) {
                if (!((LoginAccount) list.get(i)).isValid()) {
                    list.remove(i);
                    i--;// 移除后下一项已前移到当前位置
                }
            }
            accounts = list;
        }

        @Override
        protected View bindView(View view, BaseViewHolder baseviewholder, int i, ViewGroup viewgroup) {
            AccountListViewHolder accountlistviewholder = (AccountListViewHolder) baseviewholder;
            LoginAccount account2 = (LoginAccount) accounts.get(i);
            // The face URL gets a size suffix based on screen density. Only a URI that passes
            // isNonCommonUri is loaded; anything else, or a load returning null, falls back to the
            // default head image.
            String s = Utils.appendImageSize(Utils.getDensityDpi(), account2.faceUrl);
            if (Utils.isNonCommonUri(s)) {//确保是网络图片
                Bitmap bitmap = ImageLoader.loadBitmap(accountlistviewholder.avatar, s, 5.0F, -8082229);
                if (bitmap == null) {
                    accountlistviewholder.avatar.setImageResource(R.drawable.wb_head_default_small);//加载失败使用默认头像
                } else {
                    accountlistviewholder.avatar.setImageBitmap(bitmap);//加载成功设置为头像
                }
            } else {
                accountlistviewholder.avatar.setImageResource(R.drawable.wb_head_default_small);//默认头像
            }
            accountlistviewholder.nickname.setText(account2.nick);
            accountlistviewholder.account.setText((new StringBuilder()).append("@").append(
                    account2.name).toString());
            // In edit mode all rows show the delete icon; otherwise the current-account icon
            // appears only on the default account.
            if (editMode) {
                accountlistviewholder.checkBox.setVisibility(View.VISIBLE);
                accountlistviewholder.checkBox.setImageResource(R.drawable.wb_icon_list_del_selector);

            } else {
                accountlistviewholder.checkBox.setImageResource(R.drawable.head_now);
                if (account2.isDefault){
                    accountlistviewholder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    accountlistviewholder.checkBox.setVisibility(View.GONE);
                }
            }
            return super.bindView(view, baseviewholder, i, viewgroup);
        }

        @Override
        protected BaseViewHolder createHolder(View view) {
            AccountListViewHolder accountlistviewholder = new AccountListViewHolder(this);
            accountlistviewholder.avatar = (ImageView) view.findViewById(R.id.ivHead);//账号头像
            accountlistviewholder.nickname = (TextView) view.findViewById(R.id.txNick);//昵称
            accountlistviewholder.account = (TextView) view.findViewById(R.id.txName);//账号
            accountlistviewholder.checkBox = (ImageView) view.findViewById(R.id.accountState);//删除\当前账号图标
            return accountlistviewholder;
        }

        public void createItemView() {
            // Flips editMode and redraws every row, so each call switches between the normal and
            // edit views.
            editMode = !editMode;
            notifyDataSetChanged();
        }

        public void removeAccount(int i) {
            // Out-of-range positions are ignored without a redraw.
            if (i >= 0 && i < accounts.size()) {
                accounts.remove(i);
                notifyDataSetChanged();
            }
        }

        @Override
        protected View inflateItemLayout() {
            return inflater.inflate(R.layout.account_item, null);
        }

        public boolean isEditMode() {
            return editMode;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int i) {
            return accounts.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the ID.
            return (long) i;
        }

        @Override
        public int getItemViewType(int i) {
            // Positions below the account count, which are all that getCount exposes, get type 0;
            // type 1 matches only position accounts.size().
            return i != accounts.size() ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            // Two types, matching getItemViewType's values 0 and 1.
            return 2;
        }

    }
}
