// Plain stand-in for the Umeng social share service: what a share carried.
package com.umeng.socialize.bean;

public class SocializeEntity {

    private String shareContent;

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
