/*
 * Bundles six unrelated one-argument callbacks in one Function1. caseIndex picks the body in
 * invoke, and target supplies the object that body needs, with a different expected type in each
 * case. The cases filter files by extension set, apply remote login settings to the login screen,
 * and rebuild a URL path with encoded credentials from a regex match. The rest list a channel's
 * keys as a sequence, format collection elements, and cut substrings by index range. Calls keep no
 * state apart from the two final fields.
 */
package app.player;

import android.net.Uri;
import android.view.View;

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
 * If target or arg has the wrong type for the chosen case, invoke throws ClassCastException.
 */
public final class DispatchLambda extends Lambda implements Function1 {
    /**
     * Values 0 to 4 select a case, and any other value falls to the substring case.
     */
    public final int caseIndex;
    /**
     * Expected to be a Set for case 0, a LoginActivity for 1, an EpgAccess for 2, a PreloadService
     * for 3, a Collection for 4 and a CharSequence otherwise.
     */
    public final Object target;

    public DispatchLambda(int caseIndex, Object target) {
        super(1);
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        // Only the file filter case uses this flag. It stays false unless that case finds a match.
        boolean matches = false;
        switch (this.caseIndex) {
            case 0:
                // Gives true only for a regular file whose extension, lower-cased, is in the
                // set. Directories and missing files give false, so entries in the set must
                // already be lower case.
                File file = (File) arg;
                if (file.isFile()) {
                    Set allowedExtensions = (Set) this.target;
                    String rawExtension = FilesKt.getExtension(file);
                    Locale locale = Locale.US;
                    // Locale.US keeps the lower-casing independent of the device language, so the
                    // comparison with the set behaves the same everywhere.
                    String extension = rawExtension.toLowerCase(locale);
                    if (allowedExtensions.contains(extension)) {
                        matches = true;
                    }
                }
                return matches;
            case 1:
                RemoteSettings settings = (RemoteSettings) arg;
                Intrinsics.checkNotNullParameter(settings, "settings");
                LoginActivity activity = (LoginActivity) this.target;
                // The settings are stored on the activity first, so the loginState read back
                // further down is this same object.
                activity.loginState = settings;
                String appName = settings.appName;
                // A blank name, including one of only whitespace, falls back to the app_name
                // string resource.
                if (StringsKt.isBlank(appName)) {
                    appName = activity.getString(R.string.app_name);
                    Intrinsics.checkNotNullExpressionValue(appName, "getString(...)");
                }
                activity.setTitle(appName);
                LoginBinding sloganBinding = activity.binding;
                if (sloganBinding == null) {
                    // This check repeats before each binding access. Using the binding before the
                    // activity has set it throws here and does not fail later with a
                    // NullPointerException.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The slogan is shown exactly as received, with no fallback, unlike the two titles
                // below.
                sloganBinding.sloganText.setText(settings.pendingSlogan);
                LoginBinding welcomeBinding = activity.binding;
                if (welcomeBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String welcomeTitle = settings.welcomeTitle;
                welcomeBinding.welcomeTitle.setText(StringsKt.isBlank(welcomeTitle) ? activity.getString(R.string.login_welcome_title) : welcomeTitle);
                LoginBinding subscribeTitleBinding = activity.binding;
                if (subscribeTitleBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String subscribeTitle = settings.subscribePanelTitle;
                subscribeTitleBinding.subscribeTitle.setText(StringsKt.isBlank(subscribeTitle) ? activity.getString(R.string.login_subscribe_title) : subscribeTitle);
                LoginBinding freeTvButtonBinding = activity.binding;
                if (freeTvButtonBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // One flag drives both the free TV button and its section, keeping the two in
                // step. The subscribe flag below does the same for its pair.
                boolean showFreeTv = settings.showFreeTv;
                // Hidden views are GONE rather than INVISIBLE, so they also give up
                // their layout space.
                freeTvButtonBinding.freeTvButton.setVisibility(showFreeTv ? View.VISIBLE : View.GONE);
                LoginBinding freeTvSectionBinding = activity.binding;
                if (freeTvSectionBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                freeTvSectionBinding.freeTvSection.setVisibility(showFreeTv ? View.VISIBLE : View.GONE);
                LoginBinding subscribeButtonBinding = activity.binding;
                if (subscribeButtonBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                boolean showSubscribe = settings.showSubscribe;
                subscribeButtonBinding.subscribeButton.setVisibility(showSubscribe ? View.VISIBLE : View.GONE);
                LoginBinding subscribeSectionBinding = activity.binding;
                if (subscribeSectionBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                subscribeSectionBinding.subscribeSection.setVisibility(showSubscribe ? View.VISIBLE : View.GONE);
                RemoteSettings state = activity.loginState;
                // Each login method's tab is shown only when that method's flag is set.
                boolean credentialsEnabled = state.loginCredentialsEnabled;
                LoginBinding credentialsTabBinding = activity.binding;
                if (credentialsTabBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                credentialsTabBinding.credentialsTab.setVisibility(credentialsEnabled ? View.VISIBLE : View.GONE);
                LoginBinding codeTabBinding = activity.binding;
                if (codeTabBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                boolean codeEnabled = state.loginCodeEnabled;
                codeTabBinding.codeTab.setVisibility(codeEnabled ? View.VISIBLE : View.GONE);
                LoginBinding xtreamTabBinding = activity.binding;
                if (xtreamTabBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                boolean xtreamEnabled = state.loginXtreamEnabled;
                xtreamTabBinding.xtreamTab.setVisibility(xtreamEnabled ? View.VISIBLE : View.GONE);
                LoginBinding m3uTabBinding = activity.binding;
                if (m3uTabBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                boolean m3uEnabled = state.loginM3uEnabled;
                m3uTabBinding.m3uTab.setVisibility(m3uEnabled ? View.VISIBLE : View.GONE);
                // The flags are listed in the same order as the fallback chain below: credentials,
                // code, Xtream, M3U.
                List enabledFlags = ArraysKt.asList(new Boolean[]{Boolean.valueOf(credentialsEnabled), Boolean.valueOf(codeEnabled), Boolean.valueOf(xtreamEnabled), Boolean.valueOf(m3uEnabled)});
                // Count the enabled login methods; the selector is only shown when there is a choice.
                Iterator flagIterator = enabledFlags.iterator();
                int enabledCount = 0;
                if (enabledFlags.isEmpty()) {
                    enabledCount = 0;
                } else {
                    while (flagIterator.hasNext()) {
                        if (((Boolean) flagIterator.next()).booleanValue() && (enabledCount = enabledCount + 1) < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                }
                LoginBinding methodTabsBinding = activity.binding;
                if (methodTabsBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // For example, with only Xtream and M3U enabled the count is 2, so the selector
                // shows. With a single enabled method it is hidden.
                methodTabsBinding.loginMethodTabs.setVisibility(enabledCount > 1 ? View.VISIBLE : View.GONE);
                LoginMethod currentMethod = activity.loginMode;
                // The ordinal-to-flag mapping follows the declaration order of LoginMethod.
                // Reordering the enum mixes up the flags, and a fifth constant throws NoWhenBranchMatchedException.
                int ordinal = currentMethod.ordinal();
                boolean currentEnabled;
                if (ordinal == 0) {
                    currentEnabled = credentialsEnabled;
                } else if (ordinal == 1) {
                    currentEnabled = codeEnabled;
                } else if (ordinal == 2) {
                    currentEnabled = xtreamEnabled;
                } else if (ordinal == 3) {
                    currentEnabled = m3uEnabled;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // Fall back to the first enabled login method when the current one is disabled.
                if (!currentEnabled) {
                    // Continuing the example, a current CREDENTIALS mode is disabled, so the chain
                    // skips code and lands on XTREAM. With every flag off, the fallback stays
                    // CREDENTIALS even though its tab is hidden.
                    LoginMethod fallback = LoginMethod.CREDENTIALS;
                    if (!credentialsEnabled) {
                        fallback = codeEnabled ? LoginMethod.ACTIVE_CODE : xtreamEnabled ? LoginMethod.XTREAM : m3uEnabled ? LoginMethod.M3U : LoginMethod.CREDENTIALS;
                    }
                    activity.updateLoginMode(fallback);
                }
                LoginBinding rootBinding = activity.binding;
                if (rootBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // post queues the deferred action on the view's UI thread instead of running it
                // inline during this call.
                rootBinding.rootView.post(new LoginDeferredAction(activity, 2));
                return Unit.INSTANCE;
            case 2:
                MatchResult matchResult = (MatchResult) arg;
                Intrinsics.checkNotNullParameter(matchResult, "match");
                // Group 1 becomes the first path segment and group 2 is appended as it is. A regex
                // without both groups makes get throw IndexOutOfBoundsException.
                Object segment = matchResult.getGroupValues().get(1);
                EpgAccess access = (EpgAccess) this.target;
                // The credentials are percent-encoded so that characters such as '/' or spaces
                // cannot break the path. For example, groups "live" and "/1.ts" with user "a b"
                // and password "p/q" give "/live/a%20b/p%2Fq/1.ts".
                return "/" + segment + "/" + Uri.encode(access.username) + "/" + Uri.encode(access.password) + matchResult.getGroupValues().get(2);
            case 3:
                Channel channel = (Channel) arg;
                Intrinsics.checkNotNullParameter(channel, "it");
                // asSequence wraps the key list lazily, so the keys are walked only when the
                // sequence is consumed.
                return CollectionsKt.asSequence(((PreloadService) this.target).repository.channelKeys(channel));
            case 4:
                Collection collection = (Collection) this.target;
                // This checks identity, not equality. Only the collection itself prints as the
                // placeholder, which stops String.valueOf from calling its toString again and
                // recursing without end.
                return arg == collection ? "(this Collection)" : String.valueOf(arg);
            default:
                IntRange range = (IntRange) arg;
                Intrinsics.checkNotNullParameter(range, "it");
                // The range is inclusive at both ends, so 2..4 on "abcdef" gives "cde". A range
                // that runs past the end throws.
                return StringsKt.substring((CharSequence) this.target, range);
        }
    }
}
