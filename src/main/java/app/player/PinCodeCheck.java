/*
 * Checks an entered lock code: an exact match with pinCode runs onUnlock, and any other input
 * shows a short "Wrong lock code" toast on the activity.
 */
package app.player;

import android.widget.Toast;

import com.jallelia.player.ui.ChannelsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PinCodeCheck extends Lambda implements Function1 {
    public final String pinCode;
    public final Function0 onUnlock;
    public final ChannelsActivity activity;

    public PinCodeCheck(String pinCode, Function0 onUnlock, ChannelsActivity activity) {
        super(1);
        this.pinCode = pinCode;
        this.onUnlock = onUnlock;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        String code = (String) arg;
        Intrinsics.checkNotNullParameter(code, "code");
        // String.equals is exact and case-sensitive and does not trim, so "1234 " does not match
        // "1234".
        if (code.equals(this.pinCode)) {
            this.onUnlock.invoke();
        } else {
            Toast.makeText(this.activity, "Wrong lock code", Toast.LENGTH_SHORT).show();
        }
        // Returning Unit satisfies Function1; the outcome is reported only through onUnlock or the
        // toast.
        return Unit.INSTANCE;
    }
}
