// Stand-in for the number-auth SDK's token callback: ret is the SDK's JSON result.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
