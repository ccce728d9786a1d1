/*
 * Function1 bound to a receiver, with two behaviours picked by variant: 0 normalizes a name
 * through ChannelsActivity, and any other value cancels a CancellableContinuation with the given
 * Throwable.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

import com.jallelia.player.ui.ChannelsActivity;

import kotlin.jvm.functions.Function1;

public final class ChannelNameLambda extends FunctionReferenceImpl implements Function1 {
    public final int variant;

    public ChannelNameLambda(int arity, Object receiver, Class owner, String name, String signature, int variant) {
        super(arity, receiver, owner, name, signature, 0);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object arg) {
        Object receiver = this.receiver;
        switch (variant) {
            case 0: {
                String name = (String) arg;
                Intrinsics.checkNotNullParameter(name, "p0");
                ChannelsActivity activity = (ChannelsActivity) receiver;
                // The getClass() call only makes a null receiver fail before the static call.
                activity.getClass();
                return ChannelsActivity.normalizeName(name);
            }
            default: {
                Throwable throwable = (Throwable) arg;
                ((CancellableContinuation) receiver).cancel(throwable);
                return Unit.INSTANCE;
            }
        }
    }
}
