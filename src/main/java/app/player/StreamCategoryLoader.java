package app.player;

import app.content.ContentType;
import app.iptv.IptvClient;
import com.jallelia.player.ui.PreloadService;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Deferred stream fetch picked by kind: 0 loads LIVE, 1 loads MOVIES, and any other value
 * loads SERIES, all with the same server and credentials. The fetch runs on whichever thread calls
 * invoke.
 */
public final class StreamCategoryLoader extends Lambda implements Function0 {
    public final int kind;
    public final PreloadService service;
    public final String server;
    public final String username;
    public final String password;

    public StreamCategoryLoader(PreloadService service, String server, String username, String password, int kind) {
        super(0);
        this.kind = kind;
        this.service = service;
        this.server = server;
        this.username = username;
        this.password = password;
    }

    @Override
    public final Object invoke() {
        IptvClient repository;
        switch (this.kind) {
            case 0:
                repository = this.service.repository;
                return repository.fetchStreams(this.server, this.username, this.password, ContentType.LIVE);
            case 1:
                repository = this.service.repository;
                return repository.fetchStreams(this.server, this.username, this.password, ContentType.MOVIES);
            default:
                repository = this.service.repository;
                return repository.fetchStreams(this.server, this.username, this.password, ContentType.SERIES);
        }
    }
}
