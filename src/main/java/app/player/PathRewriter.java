package app.player;

import android.net.Uri;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

/**
 * Rewrites an Xtream stream path "/<type>/<user>/<pass><rest>" with the new credentials, keeping
 * the type and the rest (PlayerActivity.resolveChannelUrls).
 */
public final class PathRewriter implements Function1 {
    public final int kind;
    public final EpgAccess credentials;

    public PathRewriter(int kind, EpgAccess credentials) {
        this.kind = kind;
        this.credentials = credentials;
    }

    @Override
    public final Object invoke(Object match) {
        List groups = ((MatchResult) match).getGroupValues();
        // The result becomes an encoded path, so the credentials are encoded.
        return "/" + groups.get(1) + "/" + Uri.encode(this.credentials.username) + "/"
                + Uri.encode(this.credentials.password) + groups.get(2);
    }
}
