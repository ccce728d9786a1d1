package app.player;

import android.content.SharedPreferences;

import com.jallelia.player.ui.LoginActivity;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Works out the key used to load the playlist cache and then loads it.
 */
public final class DeviceKeyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;

    public DeviceKeyCoroutine(LoginActivity loginActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = loginActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeviceKeyCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeviceKeyCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        LoginActivity loginActivity = this.activity;
        // Mode 0 is MODE_PRIVATE. The file name must match the one the keys are saved under.
        SharedPreferences sharedPreferences = loginActivity.getSharedPreferences("jallelia_prefs", 0);
        String string = sharedPreferences.getString("device_key", "");
        String str = "";
        if (string == null) {
            string = str;
        }
        // Fall back to the stored username when no device key is saved
        if (StringsKt.isBlank(string) && (string = sharedPreferences.getString("username", "")) == null) {
            string = str;
        }
        // The order is device key, then username, then "guest", so the load always gets a
        // non-blank key.
        if (!StringsKt.isBlank(string)) {
            str = string;
        } else {
            str = "guest";
        }
        return AppUtils.loadPlaylistCache(loginActivity, str);
    }
}
