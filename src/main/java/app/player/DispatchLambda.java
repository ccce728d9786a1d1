package app.player;

import android.net.Uri;

import app.content.Channel;
import app.ui.bindings.LoginBinding;
import com.jallelia.player.R;

import com.jallelia.player.ui.LoginActivity;
import com.jallelia.player.ui.PreloadService;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import java.util.Collection;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

/**
 * Single-argument function whose behaviour is chosen by caseIndex; target must have the type that
 * the chosen case casts it to, or invoke throws ClassCastException.
 */
public final class DispatchLambda extends Lambda implements Function1 {
    public final int caseIndex;
    public final Object target;

    public DispatchLambda(int caseIndex, Object target) {
        super(1);
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        boolean allowedContinuationExtension = false;
        switch (this.caseIndex) {
            case 0:
                // Gives true only for a regular file whose extension, lower-cased, is in the
                // set. Directories and missing files give false, so entries in the set must
                // already be lower case.
                File file = (File) arg;
                if (file.isFile()) {
                    Set set = (Set) this.target;
                    String text = FilesKt.getExtension(file);
                    // Locale.US keeps lower-casing independent of the device language, so a letter
                    // such as "I" maps the same way on every device.
                    Locale locale = Locale.US;
                    String lowerCase2 = text.toLowerCase(locale);
                    if (set.contains(lowerCase2)) {
                        allowedContinuationExtension = true;
                    }
                }
                return allowedContinuationExtension;
            case 1:
                RemoteSettings remoteSettings = (RemoteSettings) arg;
                Intrinsics.checkNotNullParameter(remoteSettings, "settings");
                LoginActivity loginActivity = (LoginActivity) this.target;
                // The tab flags further down are read back from loginState, so this assignment has
                // to come first.
                loginActivity.loginState = remoteSettings;
                String str = remoteSettings.appName;
                if (StringsKt.isBlank(str)) {
                    str = loginActivity.getString(R.string.app_name);
                    Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                }
                loginActivity.setTitle(str);
                LoginBinding loginBinding = loginActivity.binding;
                // Every binding access throws when the activity has no binding yet, so this must
                // only run after the binding is set.
                if (loginBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                loginBinding.sloganText.setText(remoteSettings.pendingSlogan);
                LoginBinding loginBinding2 = loginActivity.binding;
                if (loginBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String str2 = remoteSettings.welcomeTitle;
                loginBinding2.welcomeTitle.setText(StringsKt.isBlank(str2) ? loginActivity.getString(R.string.login_welcome_title) : str2);
                LoginBinding loginBinding3 = loginActivity.binding;
                if (loginBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String str3 = remoteSettings.subscribePanelTitle;
                loginBinding3.subscribeTitle.setText(StringsKt.isBlank(str3) ? loginActivity.getString(R.string.login_subscribe_title) : str3);
                LoginBinding loginBinding4 = loginActivity.binding;
                if (loginBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                boolean z = remoteSettings.showFreeTv;
                // Visibility 0 is View.VISIBLE and 8 is View.GONE, so hidden views also give up
                // their layout space.
                loginBinding4.freeTvButton.setVisibility(z ? 0 : 8);
                LoginBinding loginBinding5 = loginActivity.binding;
                if (loginBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                loginBinding5.freeTvSection.setVisibility(z ? 0 : 8);
                LoginBinding loginBinding6 = loginActivity.binding;
                if (loginBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                boolean z2 = remoteSettings.showSubscribe;
                loginBinding6.subscribeButton.setVisibility(z2 ? 0 : 8);
                LoginBinding loginBinding7 = loginActivity.binding;
                if (loginBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                loginBinding7.subscribeSection.setVisibility(z2 ? 0 : 8);
                RemoteSettings remoteSettings2 = loginActivity.loginState;
                boolean z3 = remoteSettings2.loginCredentialsEnabled;
                LoginBinding loginBinding8 = loginActivity.binding;
                if (loginBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                loginBinding8.credentialsTab.setVisibility(z3 ? 0 : 8);
                LoginBinding loginBinding9 = loginActivity.binding;
                if (loginBinding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                boolean z4 = remoteSettings2.loginCodeEnabled;
                loginBinding9.codeTab.setVisibility(z4 ? 0 : 8);
                LoginBinding loginBinding10 = loginActivity.binding;
                if (loginBinding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                boolean z5 = remoteSettings2.loginXtreamEnabled;
                loginBinding10.xtreamTab.setVisibility(z5 ? 0 : 8);
                LoginBinding loginBinding11 = loginActivity.binding;
                if (loginBinding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                boolean z6 = remoteSettings2.loginM3uEnabled;
                loginBinding11.m3uTab.setVisibility(z6 ? 0 : 8);
                List list = ArraysKt.asList(new Boolean[]{Boolean.valueOf(z3), Boolean.valueOf(z4), Boolean.valueOf(z5), Boolean.valueOf(z6)});
                // Count the enabled login methods; the selector is only shown when there is a choice.
                Iterator it = list.iterator();
                int i = 0;
                if (list.isEmpty()) {
                    i = 0;
                } else {
                    while (it.hasNext()) {
                        // Only true entries raise the count, and the negative check catches a wrap
                        // past Integer.MAX_VALUE.
                        if (((Boolean) it.next()).booleanValue() && (i = i + 1) < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                }
                LoginBinding loginBinding12 = loginActivity.binding;
                if (loginBinding12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                loginBinding12.loginMethodTabs.setVisibility(i > 1 ? 0 : 8);
                LoginMethod loginMethod = loginActivity.loginMode;
                // The ordinal-to-flag mapping follows the declaration order of LoginMethod.
                // Reordering the enum mixes up the flags, and a fifth constant throws NoWhenBranchMatchedException.
                int ordinal = loginMethod.ordinal();
                boolean z7;
                if (ordinal == 0) {
                    z7 = z3;
                } else if (ordinal == 1) {
                    z7 = z4;
                } else if (ordinal == 2) {
                    z7 = z5;
                } else if (ordinal == 3) {
                    z7 = z6;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // Fall back to the first enabled login method when the current one is disabled.
                if (!z7) {
                    // The priority is credentials, then code, then Xtream, then M3U. With all four
                    // disabled, CREDENTIALS is still selected.
                    LoginMethod loginMethod2 = LoginMethod.CREDENTIALS;
                    if (!z3) {
                        loginMethod2 = z4 ? LoginMethod.ACTIVE_CODE : z5 ? LoginMethod.XTREAM : z6 ? LoginMethod.M3U : LoginMethod.CREDENTIALS;
                    }
                    loginActivity.updateLoginMode(loginMethod2);
                }
                LoginBinding loginBinding13 = loginActivity.binding;
                if (loginBinding13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // post queues the action on the view's message queue, so it runs after this call
                // returns and after the changes above are applied.
                loginBinding13.rootView.post(new LoginDeferredAction(loginActivity, 2));
                return Unit.INSTANCE;
            case 2:
                MatchResult matchResult = (MatchResult) arg;
                Intrinsics.checkNotNullParameter(matchResult, "match");
                // This builds "/" + entry 1 + "/" + encoded username + "/" + encoded password +
                // entry 2. For example, entries "live" and "/7.ts" with user "a b" and password
                // "p/w" give "/live/a%20b/p%2Fw/7.ts". Encoding stops a "/" in a credential from
                // adding a path segment.
                Object obj = matchResult.getGroupValues().get(1);
                EpgAccess apiAccess = (EpgAccess) this.target;
                return "/" + obj + "/" + Uri.encode(apiAccess.username) + "/" + Uri.encode(apiAccess.password) + matchResult.getGroupValues().get(2);
            case 3:
                Channel channel = (Channel) arg;
                Intrinsics.checkNotNullParameter(channel, "it");
                return CollectionsKt.asSequence(((PreloadService) this.target).repository.channelKeys(channel));
            case 4:
                Collection collection = (Collection) this.target;
                // Printing a placeholder for the collection itself avoids endless recursion when a
                // collection contains itself.
                return arg == collection ? "(this Collection)" : String.valueOf(arg);
            default:
                IntRange range = (IntRange) arg;
                Intrinsics.checkNotNullParameter(range, "it");
                return StringsKt.substring((CharSequence) this.target, range);
        }
    }
}
