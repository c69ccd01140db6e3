/*
 * Broadcast receiver that, on any broadcast it gets, schedules PushService to start right away and
 * then every fifteen minutes, waking the device if needed.
 */
package br.com.evmevex.aemundiallrj.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class PushServiceStarter extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context c, Intent i) {
        // startCalendar reads this field, so it must be set before the call.
        context = c;
        startCalendar();

    }

    /**
     * Agenda o PushService a partir de agora, a cada quinze minutos.
     */
    public void startCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Request code 0 and the same Intent give the same PendingIntent each time, so a later
        // broadcast replaces the alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, PushService.class), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }
}
