/*
 * Serializable carrier for a web page to show: a title, a URL or content string, and an int saying
 * how to treat it. The two constructors differ only in whether htmlType is given or fixed at 1. A
 * static share flag sits alongside and is shared by every instance.
 */
package com.renvedex.coach.entity;

import java.io.Serializable;

/**
 * 描述：只用于传递实体
 */
public class CommonWebViewModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * String constant exposed for callers; this class never uses it itself.
     */
    public static final String CN_commWebviewInfo = "commWebviewInfo";

    //html类型
    public final static int CN_html_locate = 1;
    public final static int CN_html_url    = 2;
    public final static int CN_html_data = 3;


    private String httpUrl;
    /**
     * The default of 1 equals CN_html_locate, and the two-argument constructor sets that same
     * value again.
     */
    private int    htmlType = 1;
    private String title;
    /**
     * Static, so there is one value for all instances, and it is not written out when an instance
     * is serialized.
     */
    public  static boolean isShare = false;

    // 构造函数

    public CommonWebViewModel(String title, String htmlUrl) {
        this.title = title;
        this.httpUrl = htmlUrl;
        this.htmlType = 1;
    }

    public CommonWebViewModel(String title, String htmlUrl,int htmlType) {
        this.title = title;
        this.httpUrl = htmlUrl;
        this.htmlType = htmlType;
    }


    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getHttpUrl()
    {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl)
    {
        this.httpUrl = httpUrl;
    }

    public int getHtmlType()
    {
        return htmlType;
    }

    public void setHtmlType(int htmlType)
    {
        this.htmlType = htmlType;
    }

    public static boolean isShare() {
        return isShare;
    }

    public static void setShare(boolean isShare) {
        CommonWebViewModel.isShare = isShare;
    }
}
