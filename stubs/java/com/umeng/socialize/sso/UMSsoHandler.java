// Plain stand-in for the Umeng social share service: a platform's single sign-on, handed the
// activity result of its login screen.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
