/*
 * Turns an EPG reminder broadcast into a notification. onReceive reads the channel, program and
 * time extras and swaps a missing or blank channel or program for a fixed default. On API 26 and
 * later it registers a notification channel before posting. The title is the program, the body
 * joins the non-blank time and channel, and a tap opens SectionsActivity. The PendingIntent
 * request code and the notification id are both hashes of the extras, so a repeated identical
 * reminder updates the earlier one instead of adding another.
 */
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

public final class EpgReminderReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // getStringExtra returns null when the extra is absent. A null or blank channel becomes
        // "Channel", while a missing time just stays empty.
        String channelName = intent.getStringExtra("channel");
        String timeText = "";
        if (channelName == null) {
            channelName = "";
        }
        boolean channelBlank = StringsKt.isBlank(channelName);
        if (channelBlank) {
            channelName = "Channel";
        }
        String programExtra = intent.getStringExtra("program");
        String program = programExtra == null ? "" : programExtra;
        if (StringsKt.isBlank(program)) {
            program = "Program starting";
        }
        String timeExtra = intent.getStringExtra("time");
        if (timeExtra != null) {
            timeText = timeExtra;
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // NotificationChannel exists only from API 26, so older devices skip channel setup, and
        // the builder's channel id has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationApi26.prepareChannels();
            NotificationChannel channel = NotificationApi26.createChannel();
            NotificationApi26.configure(channel);
            notificationManager.createNotificationChannel(channel);
        }
        // Text line is "time  channel", leaving out blank parts
        Iterable lineParts = ArraysKt.asList(new String[]{timeText, channelName});
        ArrayList parts = new ArrayList();
        for (Object part : lineParts) {
            if (!StringsKt.isBlank((String) part)) {
                parts.add(part);
            }
        }
        // The separator is two spaces with no prefix or postfix, and a limit of -1 means no
        // truncation, so the "..." marker never appears. Example: time "20:30" and channel "News"
        // give "20:30  News"; a blank time gives just "News".
        String text = CollectionsKt.joinToString(parts, "  ", "", "", -1, "...", null);
        // The request code depends only on program and channel. With FLAG_UPDATE_CURRENT, a later
        // reminder for the same pair reuses and updates the same PendingIntent.
        int requestCode = (program.concat(channelName)).hashCode();
        Intent openIntent = new Intent(context, SectionsActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP brings an
        // existing SectionsActivity forward and removes the activities above it.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "epg_reminders");
        builder.setSmallIcon(R.drawable.ic_notification_reminder);
        builder.setContentTitle(program);
        builder.setContentText(text);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);
        builder.setStyle(style);
        builder.setContentIntent(contentIntent);
        builder.setColor(ContextCompat.getColor(context, R.color.accent));
        builder.setColorized(true);
        builder.setCategory("reminder");
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        // The id also includes the time, so the same program on the same channel at another time
        // gets its own notification, while an identical reminder replaces the earlier one.
        notificationManager.notify((program + channelName + timeText).hashCode(), notification);
    }
}
