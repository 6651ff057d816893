// Plain stand-in for the 360 app-store update check: it always finds no update. autoUpdate stays
// silent; manualUpdate tells the user the app is up to date.
package com.qihoo.updatesdk.lib;

import android.content.Context;
import android.widget.Toast;

public class UpdateHelper {

    private static final UpdateHelper INSTANCE = new UpdateHelper();

    private Context context;

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int color) {
        this.context = context.getApplicationContext();
    }

    public void autoUpdate(String packageName) {
    }

    public void manualUpdate(String packageName) {
        if (context != null) {
            Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
