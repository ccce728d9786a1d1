package app.player;

import app.content.ContentType;
import app.iptv.IptvClient;
import app.util.AppUtils;
import com.jallelia.player.ui.PreloadService;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend block that fetches the MOVIES categories for the captured server and credentials through
 * the service's repository.
 */
public final class MoviesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $password;
    public final String $server;
    public final String $u;
    public final PreloadService this$0;

    public MoviesLoader(PreloadService preloadService, String str, String str2, String str3, Continuation continuation) {
        super(2, continuation);
        this.this$0 = preloadService;
        this.$server = str;
        this.$u = str2;
        this.$password = str3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MoviesLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Copies the captured server, user and password into a fresh instance bound to the new
     * continuation. invoke always goes through here, so each run starts from its own state.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.$u;
        String str2 = this.$password;
        return new MoviesLoader(this.this$0, this.$server, str, str2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        IptvClient iptvClient = this.this$0.repository;
        return iptvClient.fetchCategories(this.$server, this.$u, this.$password, ContentType.MOVIES);
    }
}
