/*
 * Forwards connectivity change broadcasts to one optional listener. Other actions are ignored, and
 * so is a broadcast that arrives before setListener is called.
 */
package com.solletra.claptofind.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import logging.Logger;

public class ConnectivityReceiver extends BroadcastReceiver {
    private ConnectivityListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("onReceived");

        // A null intent is ignored; a non-null intent with a null action would throw on the next
        // check.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();

        // Both conditions must hold: the action must be CONNECTIVITY_ACTION, compared
        // case-insensitively, and a listener must be set.
        if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) && listener!=null) {
            listener.onConnectivityChanged();
        }
    }

    public void setListener(ConnectivityListener listener){
        this.listener = listener;
    }

    public interface ConnectivityListener{
        void onConnectivityChanged();
    }
}
