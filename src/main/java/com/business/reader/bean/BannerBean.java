/*
 * Plain data holder for one home banner: public fields, no behaviour.
 */
package com.business.reader.bean;

import java.io.Serializable;

/**
 * 首页banner
 */
public class BannerBean implements Serializable {

    public String image;

    public String title;

    public int type;        // 0 网页地址，1 书的id

    public String rawData;
}
