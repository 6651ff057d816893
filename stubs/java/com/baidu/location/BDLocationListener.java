// Plain stand-in for the Baidu location device: receives the fixes LocationClient hands on.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
