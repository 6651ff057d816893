// Plain stand-in for the JPush push service (no push server here): it keeps the alias the app
// sets, readable through getAlias(), and reports success (code 0) on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    private static String alias;

    public static void init(Context context) {
    }

    /** A null alias leaves the stored one as it is. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
        }
    }

    public static String getAlias() {
        return alias;
    }
}
