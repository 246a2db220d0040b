/*
 * Receives interruption filter change broadcasts and only logs them.
 */
package com.solletra.claptofind.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

public class InterruptionFilterChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("InterruptionFilterChangedReceiver onReceive");
    }
}
