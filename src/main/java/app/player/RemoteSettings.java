/*
 * Immutable set of app settings: eighteen display texts, URLs and category identifiers, fifteen
 * on/off switches for login methods and content sections, and two featured-list numbers. The
 * no-argument constructor supplies defaults, and the full constructor rejects null strings.
 * equals, hashCode and toString each cover all 35 fields in declaration order, so instances behave
 * as values in maps, sets and comparisons.
 */
package app.player;

import app.content.StringHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteSettings {
    /**
     * Text fields. None can be null after construction, but any may be empty, which is the
     * default.
     */
    public final String appName;
    public final String serverName;
    public final String loginTitle;
    public final String welcomeTitle;
    public final String subscribePanelTitle;
    public final String pendingSlogan;
    public final String qrCaption;
    public final String checkButtonText;
    public final String freeTvText;
    public final String featuredTitle;
    public final String syncMessage;
    /**
     * URL fields. Like the other strings they default to empty and are stored without any format
     * check.
     */
    public final String subscribeUrl;
    public final String demoM3uUrl;
    public final String refreshDnsUrl;
    public final String sportsApiUrl;
    /**
     * The special category strings: section defaults to LIVE while title and id default to empty.
     */
    public final String specialCategoryTitle;
    public final String specialCategoryId;
    public final String specialCategorySection;
    /**
     * Every switch defaults to true except this one.
     */
    public final boolean showSpecialCategory;
    public final boolean showSubscribe;
    public final boolean showFreeTv;
    /**
     * The four login-method switches are independent; nothing here stops all of them from being
     * false.
     */
    public final boolean loginCredentialsEnabled;
    public final boolean loginCodeEnabled;
    public final boolean loginXtreamEnabled;
    public final boolean loginM3uEnabled;
    /**
     * Content section switches, each true by default.
     */
    public final boolean showLive;
    public final boolean showMovies;
    public final boolean showSeries;
    public final boolean showRadio;
    public final boolean showCatchup;
    public final boolean showEpg;
    public final boolean showLocalFiles;
    public final boolean showFeatured;
    /**
     * Defaults are 7 and 16. Values are stored as given with no range check, so zero or negative
     * values pass through.
     */
    public final int featuredDays;
    public final int featuredLimit;

    /**
     * Defaults are seventeen empty strings, then LIVE for specialCategorySection.
     * showSpecialCategory is false and the other fourteen switches are true; featuredDays is 7 and
     * featuredLimit is 16. The arguments are positional, so a slip in count or order silently
     * shifts values into the wrong fields.
     */
    public RemoteSettings() {
        this("", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "LIVE", false, true, true, true, true, true,
                true, true, true, true, true, true, true,
                true, true, 7, 16);
    }

    /**
     * Takes every field in declaration order. The eighteen strings are checked for null first, and
     * fields are assigned only after every check passes.
     */
    public RemoteSettings(
            String appName,
            String serverName,
            String loginTitle,
            String welcomeTitle,
            String subscribePanelTitle,
            String pendingSlogan,
            String qrCaption,
            String checkButtonText,
            String freeTvText,
            String featuredTitle,
            String syncMessage,
            String subscribeUrl,
            String demoM3uUrl,
            String refreshDnsUrl,
            String sportsApiUrl,
            String specialCategoryTitle,
            String specialCategoryId,
            String specialCategorySection,
            boolean showSpecialCategory,
            boolean showSubscribe,
            boolean showFreeTv,
            boolean loginCredentialsEnabled,
            boolean loginCodeEnabled,
            boolean loginXtreamEnabled,
            boolean loginM3uEnabled,
            boolean showLive,
            boolean showMovies,
            boolean showSeries,
            boolean showRadio,
            boolean showCatchup,
            boolean showEpg,
            boolean showLocalFiles,
            boolean showFeatured,
            int featuredDays,
            int featuredLimit
    ) {
        // Each string is passed to checkNotNullParameter with its own parameter name as a literal.
        // Rename that literal together with the parameter.
        Intrinsics.checkNotNullParameter(appName, "appName");
        // Each check throws on a null, naming that parameter in the message; later checks are not
        // reached.
        Intrinsics.checkNotNullParameter(serverName, "serverName");
        Intrinsics.checkNotNullParameter(loginTitle, "loginTitle");
        Intrinsics.checkNotNullParameter(welcomeTitle, "welcomeTitle");
        Intrinsics.checkNotNullParameter(subscribePanelTitle, "subscribePanelTitle");
        Intrinsics.checkNotNullParameter(pendingSlogan, "pendingSlogan");
        Intrinsics.checkNotNullParameter(qrCaption, "qrCaption");
        Intrinsics.checkNotNullParameter(checkButtonText, "checkButtonText");
        Intrinsics.checkNotNullParameter(freeTvText, "freeTvText");
        Intrinsics.checkNotNullParameter(featuredTitle, "featuredTitle");
        Intrinsics.checkNotNullParameter(syncMessage, "syncMessage");
        Intrinsics.checkNotNullParameter(subscribeUrl, "subscribeUrl");
        Intrinsics.checkNotNullParameter(demoM3uUrl, "demoM3uUrl");
        Intrinsics.checkNotNullParameter(refreshDnsUrl, "refreshDnsUrl");
        Intrinsics.checkNotNullParameter(sportsApiUrl, "sportsApiUrl");
        Intrinsics.checkNotNullParameter(specialCategoryTitle, "specialCategoryTitle");
        Intrinsics.checkNotNullParameter(specialCategoryId, "specialCategoryId");
        Intrinsics.checkNotNullParameter(specialCategorySection, "specialCategorySection");
        // Strings are stored as passed, with no trimming or other normalization.
        this.appName = appName;
        this.serverName = serverName;
        this.loginTitle = loginTitle;
        this.welcomeTitle = welcomeTitle;
        this.subscribePanelTitle = subscribePanelTitle;
        this.pendingSlogan = pendingSlogan;
        this.qrCaption = qrCaption;
        this.checkButtonText = checkButtonText;
        this.freeTvText = freeTvText;
        this.featuredTitle = featuredTitle;
        this.syncMessage = syncMessage;
        this.subscribeUrl = subscribeUrl;
        this.demoM3uUrl = demoM3uUrl;
        this.refreshDnsUrl = refreshDnsUrl;
        this.sportsApiUrl = sportsApiUrl;
        this.specialCategoryTitle = specialCategoryTitle;
        this.specialCategoryId = specialCategoryId;
        this.specialCategorySection = specialCategorySection;
        // Primitive switches and counts need no null check.
        this.showSpecialCategory = showSpecialCategory;
        this.showSubscribe = showSubscribe;
        this.showFreeTv = showFreeTv;
        this.loginCredentialsEnabled = loginCredentialsEnabled;
        this.loginCodeEnabled = loginCodeEnabled;
        this.loginXtreamEnabled = loginXtreamEnabled;
        this.loginM3uEnabled = loginM3uEnabled;
        this.showLive = showLive;
        this.showMovies = showMovies;
        this.showSeries = showSeries;
        this.showRadio = showRadio;
        this.showCatchup = showCatchup;
        this.showEpg = showEpg;
        this.showLocalFiles = showLocalFiles;
        this.showFeatured = showFeatured;
        this.featuredDays = featuredDays;
        this.featuredLimit = featuredLimit;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference short-circuits the field-by-field comparison.
        if (this == obj) {
            return true;
        }
        // Also rejects null. Subclass instances cannot occur because the class is final.
        if (!(obj instanceof RemoteSettings)) {
            return false;
        }
        RemoteSettings other = (RemoteSettings) obj;
        // areEqual compares with equals. Strings are never null here, so their content decides.
        if (!Intrinsics.areEqual(this.appName, other.appName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverName, other.serverName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loginTitle, other.loginTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.welcomeTitle, other.welcomeTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subscribePanelTitle, other.subscribePanelTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pendingSlogan, other.pendingSlogan)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.qrCaption, other.qrCaption)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.checkButtonText, other.checkButtonText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.freeTvText, other.freeTvText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.featuredTitle, other.featuredTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.syncMessage, other.syncMessage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subscribeUrl, other.subscribeUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.demoM3uUrl, other.demoM3uUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.refreshDnsUrl, other.refreshDnsUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sportsApiUrl, other.sportsApiUrl)) {
            return false;
        }
        // The special-category strings compare like the rest: two settings that differ only in
        // section, LIVE against anything else, are unequal.
        if (!Intrinsics.areEqual(this.specialCategoryTitle, other.specialCategoryTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.specialCategoryId, other.specialCategoryId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.specialCategorySection, other.specialCategorySection)) {
            return false;
        }
        // Booleans and ints compare by value. The first mismatch returns false without checking
        // the remaining fields.
        if (this.showSpecialCategory != other.showSpecialCategory) {
            return false;
        }
        if (this.showSubscribe != other.showSubscribe) {
            return false;
        }
        if (this.showFreeTv != other.showFreeTv) {
            return false;
        }
        if (this.loginCredentialsEnabled != other.loginCredentialsEnabled) {
            return false;
        }
        if (this.loginCodeEnabled != other.loginCodeEnabled) {
            return false;
        }
        if (this.loginXtreamEnabled != other.loginXtreamEnabled) {
            return false;
        }
        if (this.loginM3uEnabled != other.loginM3uEnabled) {
            return false;
        }
        if (this.showLive != other.showLive) {
            return false;
        }
        if (this.showMovies != other.showMovies) {
            return false;
        }
        if (this.showSeries != other.showSeries) {
            return false;
        }
        if (this.showRadio != other.showRadio) {
            return false;
        }
        if (this.showCatchup != other.showCatchup) {
            return false;
        }
        if (this.showEpg != other.showEpg) {
            return false;
        }
        if (this.showLocalFiles != other.showLocalFiles) {
            return false;
        }
        if (this.showFeatured != other.showFeatured) {
            return false;
        }
        if (this.featuredDays != other.featuredDays) {
            return false;
        }
        // All 35 fields must match. A field added to the class needs a check here, plus matching
        // steps in hashCode and toString.
        return this.featuredLimit == other.featuredLimit;
    }

    @Override
    public final int hashCode() {
        // Starts from appName's hash times 31, then folds in each remaining field in declaration
        // order through combineHash with factor 31. It reads exactly the fields that equals
        // compares.
        int result = this.appName.hashCode() * 31;
        result = StringHelpers.combineHash(result, 31, this.serverName);
        result = StringHelpers.combineHash(result, 31, this.loginTitle);
        result = StringHelpers.combineHash(result, 31, this.welcomeTitle);
        result = StringHelpers.combineHash(result, 31, this.subscribePanelTitle);
        result = StringHelpers.combineHash(result, 31, this.pendingSlogan);
        result = StringHelpers.combineHash(result, 31, this.qrCaption);
        result = StringHelpers.combineHash(result, 31, this.checkButtonText);
        result = StringHelpers.combineHash(result, 31, this.freeTvText);
        result = StringHelpers.combineHash(result, 31, this.featuredTitle);
        result = StringHelpers.combineHash(result, 31, this.syncMessage);
        result = StringHelpers.combineHash(result, 31, this.subscribeUrl);
        result = StringHelpers.combineHash(result, 31, this.demoM3uUrl);
        result = StringHelpers.combineHash(result, 31, this.refreshDnsUrl);
        result = StringHelpers.combineHash(result, 31, this.sportsApiUrl);
        result = StringHelpers.combineHash(result, 31, this.specialCategoryTitle);
        result = StringHelpers.combineHash(result, 31, this.specialCategoryId);
        result = StringHelpers.combineHash(result, 31, this.specialCategorySection);
        // Booleans go through the same combineHash helper as the strings.
        result = StringHelpers.combineHash(result, 31, this.showSpecialCategory);
        result = StringHelpers.combineHash(result, 31, this.showSubscribe);
        result = StringHelpers.combineHash(result, 31, this.showFreeTv);
        result = StringHelpers.combineHash(result, 31, this.loginCredentialsEnabled);
        result = StringHelpers.combineHash(result, 31, this.loginCodeEnabled);
        result = StringHelpers.combineHash(result, 31, this.loginXtreamEnabled);
        result = StringHelpers.combineHash(result, 31, this.loginM3uEnabled);
        result = StringHelpers.combineHash(result, 31, this.showLive);
        result = StringHelpers.combineHash(result, 31, this.showMovies);
        result = StringHelpers.combineHash(result, 31, this.showSeries);
        result = StringHelpers.combineHash(result, 31, this.showRadio);
        result = StringHelpers.combineHash(result, 31, this.showCatchup);
        result = StringHelpers.combineHash(result, 31, this.showEpg);
        result = StringHelpers.combineHash(result, 31, this.showLocalFiles);
        result = StringHelpers.combineHash(result, 31, this.showFeatured);
        // The two ints are folded inline: featuredDays is added and the sum multiplied by 31, then
        // featuredLimit is added with no multiply. With the defaults 7 and 16 and a running result
        // r, this yields (7 + r) × 31 + 16.
        result = (Integer.hashCode(this.featuredDays) + result) * 31;
        return Integer.hashCode(this.featuredLimit) + result;
    }

    @Override
    public final String toString() {
        // Lists every field as name=value in declaration order inside RemoteSettings(...). Strings
        // appear raw, so an empty field shows as name= with nothing after it, and URLs appear in
        // full wherever this text is logged.
        return "RemoteSettings(appName=" + this.appName + ", serverName=" + this.serverName + ", loginTitle=" + this.loginTitle +
                ", welcomeTitle=" + this.welcomeTitle + ", subscribePanelTitle=" + this.subscribePanelTitle + ", pendingSlogan=" +
                this.pendingSlogan + ", qrCaption=" + this.qrCaption + ", checkButtonText=" + this.checkButtonText +
                ", freeTvText=" + this.freeTvText + ", featuredTitle=" + this.featuredTitle + ", syncMessage=" +
                this.syncMessage + ", subscribeUrl=" + this.subscribeUrl + ", demoM3uUrl=" + this.demoM3uUrl +
                ", refreshDnsUrl=" + this.refreshDnsUrl + ", sportsApiUrl=" + this.sportsApiUrl + ", specialCategoryTitle=" +
                this.specialCategoryTitle + ", specialCategoryId=" + this.specialCategoryId + ", specialCategorySection=" + this.specialCategorySection +
                ", showSpecialCategory=" + this.showSpecialCategory + ", showSubscribe=" + this.showSubscribe + ", showFreeTv=" + this.showFreeTv +
                ", loginCredentialsEnabled=" + this.loginCredentialsEnabled + ", loginCodeEnabled=" + this.loginCodeEnabled + ", loginXtreamEnabled=" +
                this.loginXtreamEnabled + ", loginM3uEnabled=" + this.loginM3uEnabled + ", showLive=" + this.showLive + ", showMovies=" +
                this.showMovies + ", showSeries=" + this.showSeries + ", showRadio=" + this.showRadio + ", showCatchup=" +
                this.showCatchup + ", showEpg=" + this.showEpg + ", showLocalFiles=" + this.showLocalFiles + ", showFeatured=" +
                this.showFeatured + ", featuredDays=" + this.featuredDays + ", featuredLimit=" + this.featuredLimit + ")";
    }
}
