package app.player;

import android.content.SharedPreferences;

import com.jallelia.player.ui.LoginActivity;

import app.text.StringUtils;
import app.util.AppUtils;

/**
 * Works out the key used to load the playlist cache and then loads it.
 */
public final class DeviceKeyCoroutine extends g1.i_2 implements m1.p_2 {
    public final LoginActivity activity;

    public DeviceKeyCoroutine(LoginActivity loginActivity, e1.d_2 continuation) {
        super(continuation);
        this.activity = loginActivity;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((DeviceKeyCoroutine) f((v1.r_2) obj, (e1.d_2) obj2)).i(a1.g_2.c);
    }

    @Override
    public final e1.d_2 f(Object obj, e1.d_2 continuation) {
        return new DeviceKeyCoroutine(this.activity, continuation);
    }

    @Override
    public final Object i(Object obj) {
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
        if (StringUtils.isBlank(string) && (string = sharedPreferences.getString("username", "")) == null) {
            string = str;
        }
        // The order is device key, then username, then "guest", so the load always gets a
        // non-blank key.
        if (!StringUtils.isBlank(string)) {
            str = string;
        } else {
            str = "guest";
        }
        return AppUtils.loadPlaylistCache(loginActivity, str);
    }
}
