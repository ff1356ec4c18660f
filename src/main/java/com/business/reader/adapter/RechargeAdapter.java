package com.business.reader.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.business.reader.R;
import com.business.reader.bean.RechargeListBean;

import d.b.a.c.a.c_2;
import d.b.a.c.a.e_2;

public class RechargeAdapter extends c_2<RechargeListBean.RechargeList, e_2> {

    public RechargeAdapter() {
        super(R.layout.item_recharge_list);
    }

    @Override
    protected void a(e_2 baseViewHolder, RechargeListBean.RechargeList item) {
        baseViewHolder.a(R.id.price, item.fee);
        TextView tvSubTitle = baseViewHolder.e(R.id.recharge_number);

        if (item.giveNum > 0) {
            // The bonus part is drawn red, with the span starting right after "+". E.g. num 100
            // and giveNum 20 give "100只币+20只币" with "20只币" coloured.
            SpannableString spannable = new SpannableString(item.num + "只币" + "+" + item.giveNum + "只币");
            spannable.setSpan(
                    new ForegroundColorSpan(0xFFE02020),
                    (item.num + "只币" + "+").length(),
                    spannable.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSubTitle.setText(spannable);
        } else {
            tvSubTitle.setText(item.num + "只币");
        }

        if (!TextUtils.isEmpty(item.desc)) {
            TextView tvGift = baseViewHolder.e(R.id.gift_percent);
            tvGift.setVisibility(View.VISIBLE);
            tvGift.setText(item.desc);
        }
    }
}
