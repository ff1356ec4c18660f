/*
 * Lists recharge options with a price, a coin amount and an optional description badge, and shows
 * any bonus coins in red.
 */
package com.business.reader.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.business.reader.R;
import com.business.reader.bean.RechargeListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RechargeAdapter extends BaseQuickAdapter<RechargeListBean.RechargeList, BaseViewHolder> {

    public RechargeAdapter() {
        super(R.layout.item_recharge_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RechargeListBean.RechargeList item) {
        baseViewHolder.setText(R.id.price, item.fee);
        TextView tvSubTitle = baseViewHolder.getView(R.id.recharge_number);

        // With a bonus, only the text after "+" is coloured; for example, num 100 and giveNum 20
        // give "100只币+20只币" with "20只币" in red.
        if (item.giveNum > 0) {
            SpannableString spannable = new SpannableString(item.num + "只币" + "+" + item.giveNum + "只币");
            // The span starts at the length of the prefix up to and including "+", which is
            // rebuilt from the same parts as the full text, and it runs to the end.
            spannable.setSpan(
                    new ForegroundColorSpan(0xFFE02020),
                    (item.num + "只币" + "+").length(),
                    spannable.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSubTitle.setText(spannable);
        } else {
            tvSubTitle.setText(item.num + "只币");
        }

        // TextUtils.isEmpty treats null and "" alike, so either one skips the gift badge.
        if (!TextUtils.isEmpty(item.desc)) {
            TextView tvGift = baseViewHolder.getView(R.id.gift_percent);
            tvGift.setVisibility(View.VISIBLE);
            tvGift.setText(item.desc);
        }
    }
}
