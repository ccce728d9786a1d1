package app.player;

import android.widget.Toast;

import com.jallelia.player.ui.PlayerActivity;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * The player's "Refresh DNS" (PlayerActivity.refreshDns): runs the activation again off the main
 * thread (PlayerActivationCoroutine), which writes the new host and credentials into the queue's URLs; then,
 * on the main thread, it allows the next refresh, reports the result and retries the current item.
 */
public final class RefreshDnsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayerActivity activity;
    public int label;

    public RefreshDnsTask(PlayerActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RefreshDnsTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RefreshDnsTask(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        PlayerActivity playerActivity = this.activity;
        switch (this.label) {
            case 0:
                AppUtils.throwIfFailure(result);
                this.label = 1;
                result = BuildersKt.withContext(Dispatchers.getIO(), new PlayerActivationCoroutine(playerActivity, null), this);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                AppUtils.throwIfFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        playerActivity.dnsRefreshing = false;
        if (Boolean.TRUE.equals(result)) {
            Toast.makeText(playerActivity, "DNS refreshed", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(playerActivity, "Refresh DNS failed", Toast.LENGTH_LONG).show();
        }
        // Playback is retried either way, so a stream that still fails goes on to the player's
        // next error step (VLC in auto mode, or the error dialog).
        playerActivity.playChannel(playerActivity.currentIndex, false);
        return Unit.INSTANCE;
    }
}
