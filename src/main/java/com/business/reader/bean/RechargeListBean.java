/*
 * Recharge options together with the current balance. balance and fee are strings, so no
 * arithmetic is done on them here, while num and giveNum are int coin counts.
 */
package com.business.reader.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充值列表及余额
 */
public class RechargeListBean implements Serializable {

    public String balance;

    public List<RechargeList> list;

    public static class RechargeList implements Serializable {

        public int id;          // 充值项id

        public int num;         // 只币数

        public int giveNum;     // 赠送只币数

        public String fee;      // 价格

        public String desc;
    }
}
