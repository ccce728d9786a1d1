package com.jallelia.player.ui;

import app.player.NotificationApi26;

import androidx.core.content.ContextCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import com.jallelia.player.R;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * Posts a reminder built from the "channel", "program" and "time" extras.
 */
public final class EpgReminderReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String stringExtra = intent.getStringExtra("channel");
        String str = "";
        if (stringExtra == null) {
            stringExtra = str;
        }
        // A missing or blank channel becomes "Channel" and a blank program becomes "Program
        // starting"; the time may stay empty.
        boolean isBlank = StringsKt.isBlank(stringExtra);
        if (isBlank) {
            stringExtra = "Channel";
        }
        String stringExtra2 = intent.getStringExtra("program");
        String str3 = stringExtra2 == null ? str : stringExtra2;
        if (StringsKt.isBlank(str3)) {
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
        Iterable iterable = ArraysKt.asList(new String[]{str, stringExtra});
        ArrayList parts = new ArrayList();
        for (Object part : iterable) {
            if (!StringsKt.isBlank((String) part)) {
                parts.add(part);
            }
        }
        String joinToString = CollectionsKt.joinToString(parts, "  ", "", "", -1, "...", null);
        // The request code uses only program and channel, so repeats of that pair share one
        // PendingIntent.
        int hashCode = (str3.concat(stringExtra)).hashCode();
        Intent intent2 = new Intent(context, (Class<?>) SectionsActivity.class);
        intent2.setFlags(335544320);
        PendingIntent activity = PendingIntent.getActivity(context, hashCode, intent2, 201326592);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "epg_reminders");
        builder.setSmallIcon(R.drawable.ic_notification_reminder);
        builder.setContentTitle(str3);
        builder.setContentText(joinToString);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(joinToString);
        builder.setStyle(style);
        builder.setContentIntent(activity);
        builder.setColor(ContextCompat.getColor(context, R.color.accent));
        builder.setColorized(true);
        builder.setCategory("reminder");
        builder.setVisibility(1);
        builder.setAutoCancel(true);
        builder.setPriority(1);
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        // The ID also covers the time, so the same program at another time gets its own
        // notification, while an exact repeat replaces the earlier one.
        notificationManager.notify((str3 + stringExtra + str).hashCode(), notification);
    }
}
