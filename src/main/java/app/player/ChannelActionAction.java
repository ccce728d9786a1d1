package app.player;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import android.os.Environment;
import android.widget.Toast;

import com.jallelia.player.ui.ChannelsActivity;

import java.io.File;

import app.content.Channel;
import app.content.CookieStore;
import com.jallelia.player.R;

/**
 * Runs one channel-item action chosen by kind: 0 play, 1 catchup, 2 delete a local file, 3 and 8
 * download, 4 hide, 5 toggle lock, 6 toggle lock behind the lock code, 7 toggle favorite with a
 * refresh, and any other value toggles favorite without one.
 */
public final class ChannelActionAction extends Lambda implements Function0 {
    public final ChannelsActivity activity;
    public final Channel channel;
    public final int kind;

    public ChannelActionAction(ChannelsActivity channelsActivity, Channel channel, int i) {
        super(0);
        this.kind = i;
        this.activity = channelsActivity;
        this.channel = channel;
    }

    @Override
    public final Object invoke() {
        Object wrapError;
        CookieStore cookieStore = CookieStore.INSTANCE;
        ChannelsActivity channelsActivity = this.activity;
        Channel channel = this.channel;
        switch (this.kind) {
            case 0:
                Regex companion = ChannelsActivity.NON_ALPHANUMERIC;
                channelsActivity.playItem(channel);
                return Unit.INSTANCE;
            case 1:
                Regex companion2 = ChannelsActivity.NON_ALPHANUMERIC;
                channelsActivity.showCatchupDialog(channel);
                return Unit.INSTANCE;
            case 2:
                ChannelsActivity activity = this.activity;
                // Deletion applies only in the LOCAL section, where channel.id is used as a file
                // path. In any other section, kind 2 does nothing.
                if (Intrinsics.areEqual(activity.section, "LOCAL")) {
                    File file = new File(channel.id);
                    // getExternalFilesDir returns null when external storage is unavailable; that
                    // leads to the blocked toast.
                    File downloadsDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    try {
                        // Both paths are made canonical, resolving ".." and symbolic links, so the
                        // comparison below sees the real locations.
                        wrapError = file.getCanonicalFile();
                    } catch (Throwable th) {
                        wrapError = AppUtils.wrapError(th);
                    }
                    // If canonicalization failed, parent is null, which leads to the blocked toast
                    // and never to the delete prompt.
                    File parent = (File) (wrapError instanceof File ? wrapError : null);
                    Object wrapError2;
                    if (downloadsDir != null) {
                        try {
                            wrapError2 = downloadsDir.getCanonicalFile();
                        } catch (Throwable th2) {
                            wrapError2 = AppUtils.wrapError(th2);
                        }
                    } else {
                        wrapError2 = null;
                    }
                    File availableDir = (File) (wrapError2 instanceof File ? wrapError2 : null);
                    // Only regular files inside the app's downloads folder may be deleted.
                    if (parent != null && availableDir != null) {
                        String path = parent.getPath();
                        Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                        String path2 = availableDir.getPath();
                        Intrinsics.checkNotNullExpressionValue(path2, "getPath(...)");
                        if (StringsKt.startsWith(path, path2, false) && parent.isFile()) {
                            String title = activity.getString(R.string.delete_file);
                            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                            String message = activity.getString(R.string.delete_file_msg, parent.getName());
                            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                            String string = activity.getString(R.string.delete);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            String string2 = activity.getString(R.string.cancel);
                            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                            // ActivityAction receives the canonical file that was checked, not the
                            // raw channel.id path.
                            AppUtils.showConfirmDialog(activity, title, message, string, string2, new ActivityAction(parent, activity));
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.download_blocked), 1).show();
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.download_blocked), 1).show();
                    }
                }
                return Unit.INSTANCE;
            case 3:
                ChannelsActivity.downloadEpisode(channelsActivity, channel);
                return Unit.INSTANCE;
            case 4:
                String section = channelsActivity.section;
                Intrinsics.checkNotNullParameter(section, "section");
                Intrinsics.checkNotNullParameter(channel, "channel");
                // The item is stored under both section and channel.id. applyFilters is rerun
                // right after the write.
                cookieStore.addValue(channelsActivity, "hiddenItems", section, channel.id);
                Toast.makeText(channelsActivity, channelsActivity.getString(R.string.item_hidden), 0).show();
                channelsActivity.applyFilters();
                return Unit.INSTANCE;
            case 5:
                String section2 = channelsActivity.section;
                Intrinsics.checkNotNullParameter(section2, "section");
                Intrinsics.checkNotNullParameter(channel, "channel");
                // A true result from toggleValue shows item_locked, and false shows item_unlocked.
                Toast.makeText(channelsActivity, channelsActivity.getString(cookieStore.toggleValue(channelsActivity, "lockedItems", section2, channel.id) ? R.string.item_locked : R.string.item_unlocked), 0).show();
                return Unit.INSTANCE;
            case 6:
                // The toggle itself runs as a kind 5 action handed to checkLockCode.
                ChannelsActivity.checkLockCode(channelsActivity, new ChannelActionAction(channelsActivity, channel, 5));
                return Unit.INSTANCE;
            case 7:
                String section3 = channelsActivity.section;
                Intrinsics.checkNotNullParameter(section3, "section");
                Intrinsics.checkNotNullParameter(channel, "channel");
                boolean isFavorite = cookieStore.toggleValue(channelsActivity, "favorites", section3, channel.id);
                Toast.makeText(channelsActivity, channelsActivity.getString(isFavorite ? R.string.item_favorited : R.string.item_unfavorited), 0).show();
                // The list is refreshed only when the Favorites category is showing, because only
                // that view depends on the favorites set.
                if (Intrinsics.areEqual(channelsActivity.category, "Favorites")) {
                    channelsActivity.applyFilters();
                }
                return Unit.INSTANCE;
            case 8:
                ChannelsActivity.downloadEpisode(channelsActivity, channel);
                return Unit.INSTANCE;
            // Toggles favorites like kind 7 but never calls applyFilters.
            default:
                String section4 = channelsActivity.section;
                Intrinsics.checkNotNullParameter(section4, "section");
                Intrinsics.checkNotNullParameter(channel, "channel");
                Toast.makeText(channelsActivity, channelsActivity.getString(cookieStore.toggleValue(channelsActivity, "favorites", section4, channel.id) ? R.string.item_favorited : R.string.item_unfavorited), 0).show();
                return Unit.INSTANCE;
        }
    }
}
