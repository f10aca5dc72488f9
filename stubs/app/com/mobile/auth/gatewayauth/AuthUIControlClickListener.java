// Stand-in for the number-auth SDK's page-control click callback.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String clickId, Context context, String jsonString);
}
