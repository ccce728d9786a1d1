/*
 * Coroutine body for the login screen that picks a cache key from private shared preferences and
 * passes it, with the activity, to AppUtils.loadPlaylistCache, returning whatever that call
 * returns. invoke builds a fresh instance through create, bound to the same activity, and starts
 * it with Unit. The key falls back from device_key to username and then to the literal guest.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallelia.player.ui.LoginActivity;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class DeviceKeyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;

    public DeviceKeyCoroutine(LoginActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeviceKeyCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DeviceKeyCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        LoginActivity owner = this.activity;
        // The file name must match the one the keys are saved under.
        SharedPreferences prefs = owner.getSharedPreferences("jallelia_prefs", Context.MODE_PRIVATE);
        String storedKey = prefs.getString("device_key", "");
        // key first serves as the empty-string fallback for null preference reads, and only later
        // holds the chosen key.
        String key = "";
        if (storedKey == null) {
            storedKey = key;
        }
        // Fall back to the stored username when no device key is saved
        if (StringsKt.isBlank(storedKey) && (storedKey = prefs.getString("username", "")) == null) {
            storedKey = key;
        }
        // Worked case: device_key blank and username "tv01" gives key "tv01". If both are blank or
        // whitespace only, the key is "guest".
        if (!StringsKt.isBlank(storedKey)) {
            key = storedKey;
        } else {
            key = "guest";
        }
        return AppUtils.loadPlaylistCache(owner, key);
    }
}
