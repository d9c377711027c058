package com.tencent.microblog.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.adapter.BaseViewHolder;
import com.tencent.microblog.adapter.CornerListAdapter;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.model.Account2;
import com.tencent.microblog.utils.Utils;

import java.util.List;

/**
 * This lists accounts. In edit mode, every row shows the delete icon. Otherwise, only the current
 * account shows its marker.
 */
class SetAccountMgrActivity$AccountListAdapter extends CornerListAdapter {
    final SetAccountMgrActivity hostActivity;

    private List accounts;
    private boolean editMode;

    public SetAccountMgrActivity$AccountListAdapter(SetAccountMgrActivity activity, Context context, List list) {
        super(context);
        editMode = false;
        hostActivity = activity;
        // Invalid accounts are removed from the passed list itself. For example, with [valid,
        // invalid, invalid, valid], both middle entries go and i is stepped back each time so no
        // entry is skipped.
        for (int i = 0; i < list.size(); i++) {
            if (!((Account2) list.get(i)).isValid()) {
                list.remove(i);
                i--;// 移除后下一项已前移到当前位置
            }
        }
        accounts = list;
    }

    @Override
    protected View bindView(View view, BaseViewHolder baseviewholder, int i, ViewGroup viewgroup) {
        AccountListViewHolder accountlistviewholder = (AccountListViewHolder) baseviewholder;
        Account2 account2 = (Account2) accounts.get(i);
        // The avatar URL gets a size for the screen density. Only URIs that pass isNonCommonUri
        // are loaded, and a null bitmap falls back to the default head image.
        String s = Utils.appendImageSize(Utils.getDensityDpi(), account2.headUrl);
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
        accountlistviewholder.nickname.setText(account2.nickname);
        accountlistviewholder.account.setText((new StringBuilder()).append("@").append(
                account2.name).toString());
        if (editMode) {
            accountlistviewholder.checkBox.setVisibility(View.VISIBLE);
            accountlistviewholder.checkBox.setImageResource(R.drawable.wb_icon_list_del_selector);

        } else {
            accountlistviewholder.checkBox.setImageResource(R.drawable.head_now);
            if (account2.isCurrent){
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
        // Each call toggles edit mode and redraws all rows.
        editMode = !editMode;
        notifyDataSetChanged();
    }

    public void removeAccount(int i) {
        // Positions outside 0 to size-1 are ignored.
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
        // The id is the row position, so ids shift after a removal.
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        // Type 1 is returned only for position equal to size. Since getCount returns size, rows 0
        // to size-1 are type 0.
        return i != accounts.size() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
