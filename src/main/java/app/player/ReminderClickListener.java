/*
 * Click handler for a guide program that either plays the program from catch-up or sets a reminder
 * for it. It compares the program's start with a time captured at construction. A program that has
 * already started is played from the archive when the channel has catch-up, and otherwise a toast
 * explains why it cannot be played. A future program gets a wake-up alarm that broadcasts the
 * channel name, program title and formatted start time to EpgReminderReceiver.
 */
package app.player;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.content.Channel;
import app.content.EpgProgram;
import app.util.AppUtils;
import com.jallelia.player.R;

import com.jallelia.player.ui.ChannelsActivity;
import com.jallelia.player.ui.EpgReminderReceiver;

public final class ReminderClickListener implements View.OnClickListener {
    public final EpgProgram program;
    /**
     * The "now" in epoch milliseconds, fixed when the listener was built, so a dialog left open
     * compares against that moment. The alarm floor below uses the clock at click time instead.
     */
    public final long time;
    public final Channel channel;
    public final ChannelsActivity activity;
    public final AlertDialog dialog;

    public ReminderClickListener(EpgProgram program, long time, Channel channel, ChannelsActivity activity, AlertDialog dialog) {
        this.program = program;
        this.time = time;
        this.channel = channel;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        EpgProgram program = this.program;
        Intrinsics.checkNotNullParameter(program, "$program");
        Channel channel = this.channel;
        Intrinsics.checkNotNullParameter(channel, "$channel");
        ChannelsActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        long start = program.startEpochMillis;
        long now = this.time;
        String title = program.title;
        String channelName = channel.name;
        String channelId = channel.id;
        if (start <= now) {
            String message;
            if (channel.hasCatchup) {
                // Already started: play it from the catch-up archive instead
                int minutesSinceStart = (int) ((now - start) / 60000);
                // For a program starting at 10:00 and ending at 11:00, with now at 10:25, the
                // offset is 25 and the length is 60. Offsets under one minute become 1, and
                // lengths are clamped to 1..360.
                String url = activity.buildStreamUrl(channel, minutesSinceStart < 1 ? 1 : minutesSinceStart, RangesKt.coerceIn((int) ((program.endEpochMillis - start) / 60000), 1, 360));
                if (!StringsKt.isBlank(url)) {
                    dialog.dismiss();
                    // The copy's id is built from the channel id and the start, so two programs on
                    // one channel stay distinct. The list holds only this entry and plays from
                    // index 0.
                    activity.playChannel(AppUtils.singletonListOf(Channel.copy(channel, "catchup:" + channelId + ":" + start, channelName + " - " + title, url, null, "catchup", 8168)), 0);
                    return;
                }
                message = activity.getString(R.string.catch_up_unavailable);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            } else {
                // Channels without catch-up never try to build a URL.
                message = "This program already started.";
            }
            AppUtils.showToast(activity, message, Toast.LENGTH_SHORT);
            return;
        }
        // Remind five minutes before the start, but never earlier than a few seconds from now
        long triggerAt = start - 300000;
        // For example, a start 3 minutes away gives a trigger 2 minutes in the past, which is
        // moved to 5 seconds after the click.
        long earliest = System.currentTimeMillis() + 5000;
        if (triggerAt < earliest) {
            triggerAt = earliest;
        }
        // The same channel, title and start give the same hash and so the same request code. With
        // FLAG_UPDATE_CURRENT, a second tap updates the same pending intent, and setting it again
        // replaces the earlier alarm.
        String requestKey = channelId + ":" + title + ":" + start;
        Intent intent = new Intent(activity, EpgReminderReceiver.class);
        intent.putExtra("channel", channelName);
        intent.putExtra("program", title);
        intent.putExtra("time", ChannelsActivity.formatTime(start));
        // FLAG_IMMUTABLE states the mutability that newer Android versions require a PendingIntent
        // to declare.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(activity, requestKey.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. set is inexact, so delivery may
        // come somewhat after triggerAt.
        activity.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, triggerAt, alarmIntent);
        AppUtils.showToast(activity, "Notification set for ".concat(ChannelsActivity.formatTime(start)), Toast.LENGTH_LONG);
        dialog.dismiss();
    }
}
