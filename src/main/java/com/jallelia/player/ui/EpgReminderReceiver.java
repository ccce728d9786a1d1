package com.jallelia.player.ui;

import J.NotificationApi26;

import B.ContextCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.n_2;
import androidx.core.app.o_2;

import b1.ArrayUtils;
import b1.CollectionUtils;

import java.util.ArrayList;

import n1.Intrinsics;

import u1.StringUtils;

/**
 * Posts a reminder built from the "channel", "program" and "time" extras.
 */
public final class EpgReminderReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter("context", context);
        Intrinsics.checkNotNullParameter("intent", intent);
        String stringExtra = intent.getStringExtra("channel");
        String str = "";
        if (stringExtra == null) {
            stringExtra = str;
        }
        // A missing or blank channel becomes "Channel" and a blank program becomes "Program
        // starting"; the time may stay empty.
        boolean isBlank = StringUtils.isBlank(stringExtra);
        if (isBlank) {
            stringExtra = "Channel";
        }
        String stringExtra2 = intent.getStringExtra("program");
        String str3 = stringExtra2 == null ? str : stringExtra2;
        if (StringUtils.isBlank(str3)) {
            str3 = "Program starting";
        }
        String stringExtra3 = intent.getStringExtra("time");
        if (stringExtra3 != null) {
            str = stringExtra3;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
        // On API 26 and later the channel must exist before notify, so it is set up on every
        // broadcast.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationApi26.prepareChannels();
            NotificationChannel createChannel = NotificationApi26.createChannel();
            NotificationApi26.configure(createChannel);
            notificationManager.createNotificationChannel(createChannel);
        }
        // Text line is "time  channel", leaving out blank parts
        Iterable iterable = ArrayUtils.asList(new String[]{str, stringExtra});
        ArrayList parts = new ArrayList();
        for (Object part : iterable) {
            if (!StringUtils.isBlank((String) part)) {
                parts.add(part);
            }
        }
        String joinToString = CollectionUtils.joinToString(parts, "  ", null, null, null, 62);
        // The request code uses only program and channel, so repeats of that pair share one
        // PendingIntent.
        int hashCode = (str3.concat(stringExtra)).hashCode();
        Intent intent2 = new Intent(context, (Class<?>) SectionsActivity.class);
        intent2.setFlags(335544320);
        PendingIntent activity = PendingIntent.getActivity(context, hashCode, intent2, 201326592);
        o_2 builder = new o_2(context, "epg_reminders");
        builder.B.icon = 2131230840;
        builder.e = o_2.b(str3);
        builder.f = o_2.b(joinToString);
        n_2 style = new n_2(0);
        style.b = o_2.b(joinToString);
        builder.d(style);
        builder.g = activity;
        builder.v = ContextCompat.getColor(context, 2131099673);
        builder.r = true;
        builder.s = true;
        builder.t = "reminder";
        builder.w = 1;
        builder.c(16, true);
        builder.i = 1;
        Notification notification = builder.a();
        Intrinsics.checkNotNullExpressionValue("build(...)", notification);
        // The ID also covers the time, so the same program at another time gets its own
        // notification, while an exact repeat replaces the earlier one.
        notificationManager.notify((str3 + stringExtra + str).hashCode(), notification);
    }
}
