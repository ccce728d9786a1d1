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

    public FetchDataCoroutine(SectionsActivity sectionsActivity, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.activity = sectionsActivity;
        this.deviceKey = str;
        this.activeCode = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchDataCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Unlike the login coroutines, this keeps no scope object, and invokeSuspend never reads one.
        return new FetchDataCoroutine(this.activity, this.deviceKey, this.activeCode, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        SectionsActivity sectionsActivity = this.activity;
        IptvClient iptvClient = sectionsActivity.stateLock;
        String appVersion = SectionsActivity.getAppVersion(sectionsActivity);
        String deviceLabel = SectionsActivity.getDeviceLabel(sectionsActivity);
        // The result is returned unchanged. Exceptions are not caught here and reach the caller of
        // invokeSuspend.
        return iptvClient.fetchNotifications(this.deviceKey, this.activeCode, appVersion, deviceLabel);
    }
}
