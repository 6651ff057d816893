// Plain stand-in for the Umeng social share service: the share handed to the listener.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
