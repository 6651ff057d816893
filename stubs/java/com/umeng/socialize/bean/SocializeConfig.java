// Plain stand-in for the Umeng social share service: the platforms offered by openShare. There is
// no single sign-on here, so no request code has an SSO handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN};

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }

    public SHARE_MEDIA[] getPlatforms() {
        return platforms;
    }

    /**
     * Always null; Umeng returns the handler registered for the code.
     */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
