package app.player;

import android.content.Context;

import app.content.PlaylistCache;
import app.util.AppUtils;

import com.jallelia.player.ui.SectionsActivity;

/**
 * Chooses a device key and hands it to android.support.v4.media.session.a_2.V.
 */
public final class DeviceKeyCoroutine2 extends g1.i_2 implements m1.p_2 {
    public final SectionsActivity activity;

    public DeviceKeyCoroutine2(SectionsActivity sectionsActivity, e1.d_2 continuation) {
        super(continuation);
        this.activity = sectionsActivity;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        DeviceKeyCoroutine2 coroutine = (DeviceKeyCoroutine2) f((v1.r_2) obj, (e1.d_2) obj2);
        a1.g_2 unit = a1.g_2.c;
        coroutine.i(unit);
        return unit;
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        return new DeviceKeyCoroutine2(activity, continuation);
    }

    @Override
    public final Object i(Object obj) {
        AppUtils.throwIfFailure(obj);
        Context context = activity;
        int i = SectionsActivity.initialIndex;
        // A stored null is treated the same as "".
        String string = context.getSharedPreferences("jallelia_prefs", 0).getString("device_key", "");
        if (string == null) {
            string = "";
        }
        // Fallback order: the stored device_key, then PlaylistCache.portalUrl, then the literal
        // "guest". A value that fails a u1.o_2.s check moves on to the next one.
        if (u1.o_2.s(string)) {
            PlaylistCache playlistCache = PlaylistCache.INSTANCE;
            string = PlaylistCache.portalUrl;
        }
        if (u1.o_2.s(string)) {
            string = "guest";
        }
        android.support.v4.media.session.a_2.V(context, string);
        return a1.g_2.c;
    }
}
