// Stand-in for Alibaba auth (com.ali.auth.sdk:alibabauth_core, not served): routes activity results
// to the auth flow that started them. No auth flow runs here, so there is nothing to route.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
