package app.player;

import com.jallelia.player.ui.ChannelsActivity;

import kotlin.jvm.functions.Function1;

/**
 * Function-reference wrapper. Variant 0 normalizes a name through ChannelsActivity, and any other
 * variant hands a Throwable to the receiver, whose type must match the variant.
 */
public final class ChannelNameLambda extends n1.f implements Function1 {
    public final int variant;

    public ChannelNameLambda(int arity, Object receiver, Class owner, String name, String signature, int variant) {
        super(arity, receiver, owner, name, signature);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        Object receiver = g;
        switch (variant) {
            case 0: {
                String p0 = (String) obj;
                n1.g_2.e("p0", p0);
                ChannelsActivity channelsActivity = (ChannelsActivity) receiver;
                n1.j_2 companion = ChannelsActivity.COMPANION;
                channelsActivity.getClass();
                // The receiver is only checked by getClass, because normalizeName is static.
                return ChannelsActivity.normalizeName(p0);
            }
            default: {
                Throwable throwable = (Throwable) obj;
                ((v1.S_2) receiver).c(throwable);
                return a1.g_2.c;
            }
        }
    }
}
