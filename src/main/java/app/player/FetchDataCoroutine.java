package app.player;

import com.jallelia.player.ui.SectionsActivity;

import app.iptv.IptvClient;
import kotlin.Unit;

import app.util.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that fetches notifications for a device key and active code, with the activity's
 * app version and device label.
 */
public final class FetchDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SectionsActivity activity;
    public final String deviceKey;
    public final String activeCode;

    public FetchDataCoroutine(SectionsActivity activity, String deviceKey, String activeCode, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.deviceKey = deviceKey;
        this.activeCode = activeCode;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FetchDataCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Unlike the login coroutines, this keeps no scope object, and invokeSuspend never reads one.
        return new FetchDataCoroutine(this.activity, this.deviceKey, this.activeCode, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfFailure(result);
        SectionsActivity activity = this.activity;
        IptvClient client = activity.apiClient;
        String appVersion = SectionsActivity.getAppVersion(activity);
        String deviceLabel = SectionsActivity.getDeviceLabel(activity);
        // The result is returned unchanged. Exceptions are not caught here and reach the caller of
        // invokeSuspend.
        return client.fetchNotifications(this.deviceKey, this.activeCode, appVersion, deviceLabel);
    }
}
