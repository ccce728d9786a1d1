package app.player;

import android.content.Context;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Background jobs of the start-up and of artwork prefetch, picked by kind:
 * 3 downloads a batch of artwork URLs (first) into the disk cache of the context (second);
 * 4 refreshes the branding config of the context (first) and warms the login images of the fresh
 * config, or of the cached one (second) when the fetch fails;
 * 5 fetches the config and warms its login images, then posts the start-up continuation (second)
 * to the main thread, whether the fetch worked or not;
 * any other kind fetches the config and, when that worked, hands it to the binder (second) on the
 * main thread.
 */
public final class TaskDispatcher implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public TaskDispatcher(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                Context context = (Context) this.second;
                for (Object url : (List) this.first) {
                    try {
                        ArtworkCache.downloadToCache(context, (String) url);
                    } catch (Exception exception) {
                        // A failed download leaves that URL uncached; the rest of the batch goes on.
                    }
                }
                return;
            case 4:
                Context refreshContext = (Context) this.first;
                BrandingConfig fresh = BrandingManager.fetchRemoteConfig(refreshContext);
                BrandingManager.prefetchImages(refreshContext, fresh != null ? fresh : (BrandingConfig) this.second, true);
                return;
            case 5:
                Context startContext = (Context) this.first;
                try {
                    BrandingConfig config = BrandingManager.fetchRemoteConfig(startContext);
                    if (config != null) {
                        BrandingManager.prefetchImages(startContext, config, true);
                    }
                } finally {
                    BrandingManager.mainHandler.post(new ActionRunnable((Lambda) this.second, 1));
                }
                return;
            default:
                BrandingConfig loaded = BrandingManager.fetchRemoteConfig((Context) this.first);
                if (loaded != null) {
                    Function1 binder = (Function1) this.second;
                    BrandingManager.mainHandler.post(() -> binder.invoke(loaded));
                }
        }
    }
}
