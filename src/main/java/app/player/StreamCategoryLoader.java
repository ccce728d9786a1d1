package app.player;

import app.content.ContentType;
import app.iptv.IptvClient;
import com.jallelia.player.ui.PreloadService;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Deferred stream fetch picked by $r8$classId: 0 loads LIVE, 1 loads MOVIES, and any other value
 * loads SERIES, all with the same server and credentials. The fetch runs on whichever thread calls
 * invoke.
 */
public final class StreamCategoryLoader extends Lambda implements Function0 {
    public final int $r8$classId;
    public final PreloadService this$0;
    public final String $server;
    public final String $u;
    public final String $password;

    public StreamCategoryLoader(PreloadService preloadService, String str, String str2, String str3, int i) {
        super(0);
        this.$r8$classId = i;
        this.this$0 = preloadService;
        this.$server = str;
        this.$u = str2;
        this.$password = str3;
    }

    @Override
    public final Object invoke() {
        IptvClient iptvClient;
        switch (this.$r8$classId) {
            case 0:
                iptvClient = this.this$0.repository;
                return iptvClient.fetchStreams(this.$server, this.$u, this.$password, ContentType.LIVE);
            case 1:
                iptvClient = this.this$0.repository;
                return iptvClient.fetchStreams(this.$server, this.$u, this.$password, ContentType.MOVIES);
            default:
                iptvClient = this.this$0.repository;
                return iptvClient.fetchStreams(this.$server, this.$u, this.$password, ContentType.SERIES);
        }
    }
}
