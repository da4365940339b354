/*
 * Binds one withdrawal record per row of the base list adapter's data. The amount goes through a
 * formatted string resource, the account through StringUtil.formatAccount, the creation time is
 * converted from seconds, and the status is styled by ViewUtils.showStatus.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.model.json.ModelExtractMoneyRecordItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 提现记录：金额、账户、申请日期和状态。
 */
public class RecordListAdapter extends BaseListAdapter<ModelExtractMoneyRecordItem> {

    public RecordListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list offers no recycled view. Otherwise the old row is
        // rewritten, so every field below must be set on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_extract_money_record, parent, false);
        }
        ModelExtractMoneyRecordItem item = getList().get(position);
        TextView moneyText = ViewFinder.find(convertView, R.id.tv_money_count);
        TextView accountText = ViewFinder.find(convertView, R.id.tv_account);
        TextView timeText = ViewFinder.find(convertView, R.id.tv_time);
        TextView statusText = ViewFinder.find(convertView, R.id.tv_status);

        moneyText.setText(mContext.getString(R.string.money_count, item.getAmount()));
        accountText.setText(StringUtil.formatAccount(item.getAccount()));
        // 时间为秒
        timeText.setText(DateUtils.formatMillis("yyyy-MM-dd HH:mm", item.getCreate_time() * 1000L));
        // The 1000L factor above makes the seconds-to-milliseconds product a long, so
        // 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
        ViewUtils.showStatus(mContext, item.getStatus(), statusText);
        return convertView;
    }
}
