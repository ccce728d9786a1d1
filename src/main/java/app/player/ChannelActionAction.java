/*
 * Runs one action on a channel from the channels screen, chosen by the integer kind given at
 * construction: play, catch-up, delete a local download, download, hide, lock or toggle a
 * favorite. Each call to invoke reads the stored activity and channel, runs the single branch for
 * its kind and returns Unit. Hidden, locked and favorite state goes through CookieStore lists
 * keyed by list name, the activity's current section and the channel id. Kind 6 builds a second
 * instance of this class with kind 5 and hands it to the activity's lock-code check.
 */
package app.player;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.os.Environment;
import android.widget.Toast;

import com.jallelia.player.ui.ChannelsActivity;

import java.io.File;

import app.content.Channel;
import app.content.CookieStore;
import com.jallelia.player.R;

public final class ChannelActionAction extends Lambda implements Function0 {
    public final ChannelsActivity activity;
    public final Channel channel;
    /**
     * Selects the branch in invoke: 0 through 8 have explicit cases, and any other value, such as
     * 9 or -1, falls to the default favorite toggle.
     */
    public final int kind;

    public ChannelActionAction(ChannelsActivity activity, Channel channel, int kind) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.kind = kind;
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final Object invoke() {
        Object fileResult;
        CookieStore cookieStore = CookieStore.INSTANCE;
        ChannelsActivity channelsActivity = this.activity;
        Channel channel = this.channel;
        switch (this.kind) {
            case 0:
                channelsActivity.playItem(channel);
                return Unit.INSTANCE;
            case 1:
                channelsActivity.showCatchupDialog(channel);
                return Unit.INSTANCE;
            case 2:
                ChannelsActivity activity = this.activity;
                // Deletion is only offered in the LOCAL section; in any other section kind 2 does
                // nothing and still returns Unit.
                if (Intrinsics.areEqual(activity.section, "LOCAL")) {
                    // For local items the channel id is treated as a file path.
                    File file = new File(channel.id);
                    // getExternalFilesDir can return null when external storage is unavailable,
                    // and that null ends in the blocked toast below.
                    File downloadsDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    try {
                        // The canonical form resolves dot segments and symbolic links, so the
                        // prefix test below compares real locations instead of the raw id text.
                        fileResult = file.getCanonicalFile();
                    } catch (Throwable error) {
                        fileResult = AppUtils.wrapError(error);
                    }
                    // If canonicalization failed, canonicalFile is null, which leads to the blocked toast
                    // and never to the delete prompt.
                    File canonicalFile = (File) (fileResult instanceof File ? fileResult : null);
                    Object dirResult;
                    if (downloadsDir != null) {
                        try {
                            dirResult = downloadsDir.getCanonicalFile();
                        } catch (Throwable dirError) {
                            dirResult = AppUtils.wrapError(dirError);
                        }
                    } else {
                        dirResult = null;
                    }
                    File canonicalDownloadsDir = (File) (dirResult instanceof File ? dirResult : null);
                    // Only regular files inside the app's downloads folder may be deleted.
                    if (canonicalFile != null && canonicalDownloadsDir != null) {
                        String filePath = canonicalFile.getPath();
                        Intrinsics.checkNotNullExpressionValue(filePath, "getPath(...)");
                        String downloadsPath = canonicalDownloadsDir.getPath();
                        Intrinsics.checkNotNullExpressionValue(downloadsPath, "getPath(...)");
                        // The prefix test is case-sensitive (ignoreCase is false). With downloads
                        // at /x/Download and the file at /x/Download/a.ts the prefix matches, and
                        // the dialog opens only if that path is an existing regular file; a
                        // directory fails isFile.
                        if (StringsKt.startsWith(filePath, downloadsPath, false) && canonicalFile.isFile()) {
                            String title = activity.getString(R.string.delete_file);
                            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                            String message = activity.getString(R.string.delete_file_msg, canonicalFile.getName());
                            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                            String deleteLabel = activity.getString(R.string.delete);
                            Intrinsics.checkNotNullExpressionValue(deleteLabel, "getString(...)");
                            String cancelLabel = activity.getString(R.string.cancel);
                            Intrinsics.checkNotNullExpressionValue(cancelLabel, "getString(...)");
                            // The confirm action is handed the checked canonical file and the
                            // activity, not the raw id path.
                            AppUtils.showConfirmDialog(activity, title, message, deleteLabel, cancelLabel, new ActivityAction(canonicalFile, activity));
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.download_blocked), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.download_blocked), Toast.LENGTH_LONG).show();
                    }
                }
                return Unit.INSTANCE;
            case 3:
                // Kinds 3 and 8 take the same path through downloadEpisode.
                ChannelsActivity.downloadEpisode(channelsActivity, channel);
                return Unit.INSTANCE;
            case 4:
                String section = channelsActivity.section;
                Intrinsics.checkNotNullParameter(section, "section");
                Intrinsics.checkNotNullParameter(channel, "channel");
                // Adds the id to the hiddenItems list for this section, then re-applies the
                // activity's filters after the toast.
                cookieStore.addValue(channelsActivity, "hiddenItems", section, channel.id);
                Toast.makeText(channelsActivity, channelsActivity.getString(R.string.item_hidden), Toast.LENGTH_SHORT).show();
                channelsActivity.applyFilters();
                return Unit.INSTANCE;
            case 5:
                String lockSection = channelsActivity.section;
                Intrinsics.checkNotNullParameter(lockSection, "section");
                Intrinsics.checkNotNullParameter(channel, "channel");
                // The boolean from toggleValue picks the message: true shows the locked text,
                // false the unlocked one.
                Toast.makeText(channelsActivity, channelsActivity.getString(cookieStore.toggleValue(channelsActivity, "lockedItems", lockSection, channel.id) ? R.string.item_locked : R.string.item_unlocked), Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            case 6:
                // The lock toggle is not run here; it is wrapped in a kind-5 instance and passed
                // to checkLockCode.
                ChannelsActivity.checkLockCode(channelsActivity, new ChannelActionAction(channelsActivity, channel, 5));
                return Unit.INSTANCE;
            case 7:
                String favoriteSection = channelsActivity.section;
                Intrinsics.checkNotNullParameter(favoriteSection, "section");
                Intrinsics.checkNotNullParameter(channel, "channel");
                boolean isFavorite = cookieStore.toggleValue(channelsActivity, "favorites", favoriteSection, channel.id);
                Toast.makeText(channelsActivity, channelsActivity.getString(isFavorite ? R.string.item_favorited : R.string.item_unfavorited), Toast.LENGTH_SHORT).show();
                // Filters are re-applied only when the activity's category is Favorites; in any
                // other category only the toast is shown.
                if (Intrinsics.areEqual(channelsActivity.category, "Favorites")) {
                    channelsActivity.applyFilters();
                }
                return Unit.INSTANCE;
            case 8:
                ChannelsActivity.downloadEpisode(channelsActivity, channel);
                return Unit.INSTANCE;
            default:
                // Same favorites toggle as kind 7, but the filters are never re-applied, even when
                // the category is Favorites.
                String plainFavoriteSection = channelsActivity.section;
                Intrinsics.checkNotNullParameter(plainFavoriteSection, "section");
                Intrinsics.checkNotNullParameter(channel, "channel");
                Toast.makeText(channelsActivity, channelsActivity.getString(cookieStore.toggleValue(channelsActivity, "favorites", plainFavoriteSection, channel.id) ? R.string.item_favorited : R.string.item_unfavorited), Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
        }
    }
}
