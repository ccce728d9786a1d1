/*
 * Coroutine body that picks the key under which the EPG cache is saved and passes it, with the
 * activity as context, to BrandingEndpoints.saveEpgCache. invoke builds a fresh copy through
 * create and runs that copy's body at once with Unit. Every call therefore reads the preferences
 * again and saves again. The caller gets Unit back, never a value.
 */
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

    public EpgCacheSaveCoroutine(SectionsActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        EpgCacheSaveCoroutine coroutine = (EpgCacheSaveCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The copy keeps the same activity, so each run reads that activity's preferences.
        return new EpgCacheSaveCoroutine(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure handed in as the resumed value goes to AppUtils.throwIfFailure before any work
        // is done.
        AppUtils.throwIfFailure(result);
        Context context = activity;
        // A stored null is treated the same as "".
        String deviceKey = context.getSharedPreferences("jallelia_prefs", Context.MODE_PRIVATE).getString("device_key", "");
        if (deviceKey == null) {
            deviceKey = "";
        }
        // Fallback order: the stored device_key, then PlaylistCache.username, then the literal
        // "guest". A blank value moves on to the next one.
        if (StringsKt.isBlank(deviceKey)) {
            deviceKey = PlaylistCache.username;
        }
        if (StringsKt.isBlank(deviceKey)) {
            deviceKey = "guest";
        }
        // Example: a blank stored key with the username "user1" saves under "user1". If both are
        // blank, it saves under "guest".
        BrandingEndpoints.saveEpgCache(context, deviceKey);
        return Unit.INSTANCE;
    }
}
