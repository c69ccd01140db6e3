package br.com.evmevex.aemundiallrj.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushServiceStarter extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context c, Intent i) {
        context = c;
        startCalendar();

    }

    public void startCalendar() {
    }
}
