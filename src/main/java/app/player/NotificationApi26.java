package app.player;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The two notification channels (API 26 and later): "iptv_sync" for the preload service's progress,
 * ready and failed notices, and "epg_reminders" for EpgReminderReceiver. Callers create a channel,
 * configure it and hand it to NotificationManager.createNotificationChannel.
 */
public final class NotificationApi26 {
    private NotificationApi26() {
    }

    /**
     * Nothing has to be set up before the channels are built; the callers' sequence starts here.
     */
    public static void prepareChannels() {
    }

    public static NotificationChannel createSyncChannel() {
        return new NotificationChannel("iptv_sync", "Playlist sync", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void applySettings(NotificationChannel channel) {
        channel.setDescription("Playlist and EPG sync status");
    }

    /**
     * The ongoing progress notice is no reason for a launcher badge.
     */
    public static void applyChannelOptions(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static NotificationChannel createChannel() {
        return new NotificationChannel("epg_reminders", "Program reminders", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configure(NotificationChannel channel) {
        channel.setDescription("Reminders set from the program guide");
    }
}
