// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in account of a
// platform, which the stand-in never has.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }
}
