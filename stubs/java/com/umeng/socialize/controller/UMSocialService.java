// Plain stand-in for the Umeng social share service (no network, no share board): openShare
// reports onStart, then on the main thread a completed share (code 200) on the first configured
// platform.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity = new SocializeEntity();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** Nothing is sent anywhere, so the text is not kept. */
    public void setShareContent(String content) {
    }

    public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        // Always code 200 on the first platform; Umeng reports the outcome the user reached.
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onComplete(config.getPlatforms()[0], 200, entity));
    }
}
