package app.player;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import app.content.Channel;
import app.content.EpgProgram;
import app.util.AppUtils;
import com.jallelia.player.R;

import com.jallelia.player.ui.ChannelsActivity;
import com.jallelia.player.ui.EpgReminderReceiver;

/**
 * For a program that has started, plays it from catch-up if the channel has catch-up. For a future
 * program, sets an alarm before it starts.
 */
public final class ReminderClickListener implements View.OnClickListener {
    public final EpgProgram program;
    public final long time;
    public final Channel channel;
    public final ChannelsActivity activity;
    public final AlertDialog dialog;

    public ReminderClickListener(EpgProgram epgProgram, long j, Channel channel, ChannelsActivity channelsActivity, AlertDialog alertDialog) {
        this.program = epgProgram;
        this.time = j;
        this.channel = channel;
        this.activity = channelsActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        Regex companion = ChannelsActivity.NON_ALPHANUMERIC;
        EpgProgram epgProgram = program;
        Intrinsics.checkNotNullParameter(epgProgram, "$program");
        Channel channel = this.channel;
        Intrinsics.checkNotNullParameter(channel, "$channel");
        ChannelsActivity channelsActivity = activity;
        Intrinsics.checkNotNullParameter(channelsActivity, "this$0");
        AlertDialog alertDialog = dialog;
        Intrinsics.checkNotNullParameter(alertDialog, "$dialog");
        long j2 = epgProgram.startEpochMillis;
        long j = time;
        String str3 = epgProgram.title;
        String str = channel.name;
        String str2 = channel.id;
        // A start time equal to now counts as already started.
        if (j2 <= j) {
            String string;
            if (channel.hasCatchup) {
                // Already started: play it from the catch-up archive instead
                int minutesSinceStart = (int) ((j - j2) / 60000);
                String buildStreamUrl = channelsActivity.buildStreamUrl(channel, minutesSinceStart < 1 ? 1 : minutesSinceStart, RangesKt.coerceIn((int) ((epgProgram.endEpochMillis - j2) / 60000), 1, 360));
                if (!StringsKt.isBlank(buildStreamUrl)) {
                    alertDialog.dismiss();
                    // The id "catchup:<channel id>:<start millis>" separates each catch-up item
                    // from the live channel and from other programs.
                    channelsActivity.playChannel(AppUtils.singletonListOf(Channel.copy(channel, "catchup:" + str2 + ":" + j2, str + " - " + str3, buildStreamUrl, null, "catchup", 8168)), 0);
                    return;
                }
                // Reached when catch-up exists but the built stream URL fails the check, so the
                // program cannot be played.
                string = channelsActivity.getString(R.string.catch_up_unavailable);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            } else {
                string = "This program already started.";
            }
            AppUtils.showToast(channelsActivity, string, 0);
            return;
        }
        // Remind five minutes before the start, but never earlier than a few seconds from now
        long j3 = j2 - 300000;
        long currentTimeMillis = System.currentTimeMillis() + 5000;
        // Example: a program starting in 3 minutes gives a target 2 minutes in the past, so it
        // becomes now plus 5 seconds.
        if (j3 < currentTimeMillis) {
            j3 = currentTimeMillis;
        }
        // The request code comes from channel id, title and start. Setting the same program again
        // reuses its code, though two different programs can still share a hash.
        String str4 = str2 + ":" + str3 + ":" + j2;
        Intent intent = new Intent(channelsActivity, EpgReminderReceiver.class);
        intent.putExtra("channel", str);
        intent.putExtra("program", str3);
        intent.putExtra("time", ChannelsActivity.formatTime(j2));
        PendingIntent broadcast = PendingIntent.getBroadcast(channelsActivity, str4.hashCode(), intent, 201326592);
        // The trigger time is wall-clock milliseconds, matching System.currentTimeMillis above.
        channelsActivity.getSystemService(AlarmManager.class).set(0, j3, broadcast);
        AppUtils.showToast(channelsActivity, "Notification set for ".concat(ChannelsActivity.formatTime(j2)), 1);
        alertDialog.dismiss();
    }
}
