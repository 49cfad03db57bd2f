// Stand-in for ShareSDK's AuthorizeAdapter (cn.sharesdk.framework.authorize), the hook on the
// SDK's sign-in page (which the stand-in never shows).
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {

    public void onCreate() {
    }

    public void hideShareSDKLogo() {
    }
}
