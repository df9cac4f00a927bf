/*
 * A result callback that gets a Bundle on success, or only a message string on failure.
 */
package com.mayisdk.msdk.api.listener;

import android.os.Bundle;

public interface ZSResultListener {
    void onSuccess(Bundle bundle);

    void onFailture(String msg);
}
