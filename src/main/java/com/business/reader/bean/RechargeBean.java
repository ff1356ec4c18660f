/*
 * Holds only the id of a newly created recharge order.
 */
package com.business.reader.bean;

import java.io.Serializable;

/**
 * 充值订单
 */
public class RechargeBean implements Serializable {

    public long orderId;
}
