package app.player;

import android.content.Context;

import app.content.PlaylistCache;
import app.util.AppUtils;
import app.util.BrandingEndpoints;

import com.jallelia.player.ui.SectionsActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

/**
 * Chooses a device key and hands it to BrandingEndpoints.saveEpgCache.
 */
public final class EpgCacheSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SectionsActivity activity;

    public EpgCacheSaveCoroutine(SectionsActivity sectionsActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = sectionsActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EpgCacheSaveCoroutine coroutine = (EpgCacheSaveCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EpgCacheSaveCoroutine(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        Context context = activity;
        int i = SectionsActivity.initialIndex;
        // A stored null is treated the same as "".
        String string = context.getSharedPreferences("jallelia_prefs", 0).getString("device_key", "");
        if (string == null) {
            string = "";
        }
        // Fallback order: the stored device_key, then PlaylistCache.username, then the literal
        // "guest". A blank value moves on to the next one.
        if (StringsKt.isBlank(string)) {
            PlaylistCache playlistCache = PlaylistCache.INSTANCE;
            string = PlaylistCache.username;
        }
        if (StringsKt.isBlank(string)) {
            string = "guest";
        }
        BrandingEndpoints.saveEpgCache(context, string);
        return Unit.INSTANCE;
    }
}
