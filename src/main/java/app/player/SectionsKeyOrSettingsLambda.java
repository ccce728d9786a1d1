package app.player;

import app.content.Channel;

import com.jallelia.player.ui.SectionsActivity;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Mode 0 maps a channel to a grouping key. Any other mode applies new remote settings to the
 * activity.
 */
public final class SectionsKeyOrSettingsLambda extends n1.h_2 implements m1.l_2 {
    public final int mode;
    public final SectionsActivity activity;

    public SectionsKeyOrSettingsLambda(SectionsActivity sectionsActivity, int i) {
        super(1);
        this.mode = i;
        this.activity = sectionsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        SectionsActivity sectionsActivity = this.activity;
        switch (this.mode) {
            case 0:
                Channel channel = (Channel) obj;
                n1.g_2.e("it", channel);
                int i = SectionsActivity.initialIndex;
                sectionsActivity.getClass();
                String cleanCategoryName = SectionsActivity.cleanCategoryName(channel.name);
                // Locale.US keeps lowercasing the same on every device, for example on Turkish
                // locales, where "I" would otherwise not become "i".
                Locale locale = Locale.US;
                n1.g_2.d("US", locale);
                String lowerCase = channel.mediaType.toLowerCase(locale);
                n1.g_2.d("toLowerCase(...)", lowerCase);
                String lowerCase2 = cleanCategoryName.toLowerCase(locale);
                n1.g_2.d("toLowerCase(...)", lowerCase2);
                Pattern compile = Pattern.compile("\\s+");
                n1.g_2.d("compile(...)", compile);
                // Whitespace runs collapse to one space, so "Sports   HD" and "Sports HD" yield
                // the same key.
                String replaceAll = compile.matcher(lowerCase2).replaceAll(" ");
                n1.g_2.d("replaceAll(...)", replaceAll);
                return lowerCase + "|" + u1.g_2.V(replaceAll).toString();
            default:
                RemoteSettings remoteSettings = (RemoteSettings) obj;
                n1.g_2.e("settings", remoteSettings);
                // The state must be stored before updateHeader and refreshState, which run in that
                // order after it.
                sectionsActivity.state = remoteSettings;
                sectionsActivity.updateHeader();
                sectionsActivity.refreshState();
                return a1.g_2.c;
        }
    }
}
