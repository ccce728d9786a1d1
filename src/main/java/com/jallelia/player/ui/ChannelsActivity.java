/*
 * Shows one content section (movies, series, live, radio, EPG, catch-up or local files) as a
 * category list beside a filterable, sortable item grid. onCreate reads the intent extras and
 * takes the section's items and categories from PlaylistCache or the downloads folder. It then
 * wires the views and calls applyFilters, which captures search text, stored sets, category and
 * sort, and hands them to one ChannelsLoader job at a time. A tap goes through openItem's lock
 * check into playItem, which branches into an EPG, catch-up, series or movie dialog, or into
 * playChannel, which publishes the play queue and starts PlayerActivity.
 */
package com.jallelia.player.ui;

import app.player.ArtworkLoadSetting;

import app.content.CategoryInfo;
import app.content.Channel;
import app.content.CookieStore;
import app.content.EpgProgram;
import app.content.PlaylistCache;
import app.content.SortComparator;

import app.iptv.IptvClient;

import app.player.ChannelComparator;

import app.player.ArtworkCache;
import app.player.CategoryNameResolver;
import app.player.BrandingManager;
import app.player.CatchupWindow;
import app.player.CategoriesLoader;
import app.player.CategorySpinnerListener;
import app.player.ChannelActionAction;
import app.player.ChannelAdapter;
import app.player.ChannelLambda;
import app.player.ChannelsLambda;
import app.player.ChannelsLoader;
import app.player.DateMatchLambda;
import app.player.DialogActionClickListener;
import app.player.DialogClickListener;
import app.player.DialogDismissClickListener;
import app.player.FileExtensionFilter;
import app.player.ItemPickerAdapter;
import app.player.LabeledArrayAdapter;
import app.player.PlayerMenuAction;
import app.player.MovieDetailBinder;
import app.player.PinCodeCheck;
import app.player.QueuePlayClickListener;
import app.player.ReminderClickListener;
import app.player.EpisodeQueueLoader;
import app.player.SearchTextWatcher;
import app.player.SeriesDialogBuilder;
import app.player.SortChoice;
import app.player.EpgAccess;

import app.ui.bindings.ChannelsLayoutBinding;

import app.util.AppUtils;
import app.player.Navigator;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.ranges.RangesKt;

import androidx.viewbinding.ViewBindings;
import kotlin.text.CharsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.jallelia.player.R;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelsActivity extends AppCompatActivity {

    // ── Regex constants ───────────────────────────────────────────────────────
    public static final Regex NON_ALPHANUMERIC = new Regex("[^\\p{L}\\p{N}]+");
    /**
     * NON_ALPHANUMERIC drives normalizeName: each run of characters that are neither Unicode
     * letters nor digits becomes one space. LANGUAGE_PREFIX matches a leading two- or three-letter
     * code, with optional spaces, followed by '|', ':' or '-' and trailing spaces. For example,
     * "EN | News" matches "EN | ".
     */
    public static final Regex LANGUAGE_PREFIX  = new Regex("^\\s*[A-Za-z]{2,3}\\s*[|:\\-]\\s*");

    // ── State ─────────────────────────────────────────────────────────────────
    public ChannelsLayoutBinding binding;
    public ChannelAdapter adapter;
    /**
     * True only when the intent sets lock_category and the resolved category is not "All
     * Categories". When set, the header is hidden and the heading shows custom_title or the
     * category.
     */
    public boolean lockCategory;
    public boolean pendingScroll;
    public boolean openHandled;
    public boolean initialFocusRequested;
    /**
     * The ChannelsLoader coroutine started by the latest applyFilters call. It is cancelled before
     * a new one starts and again in onDestroy, so at most one loader from this activity runs at a
     * time.
     */
    public Job loadJob;
    public final IptvClient repository = new IptvClient();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Section key from the intent, or "" when absent. It selects branches in every switch here and
     * also scopes every CookieStore lookup, so recents, favourites, hidden and locked sets are
     * kept per section.
     */
    public String  section  = "";
    /**
     * The section's full item list from itemsForSection. It is the source for the count label, the
     * category logos, the recent-item fallback and the loader's snapshot.
     */
    public List    allItems;
    /**
     * CategoryInfo entries from categoriesForSection. expandNames, indexByCategory and
     * populateCategories all read them to treat a category's id and name as the same category.
     */
    public List    aliases;
    /**
     * playItem looks up the tapped item's id in this list, among entries with a stream URL, to
     * build the play queue and its start index. An item that is not found starts playback at index
     * 0.
     */
    public List    visibleItems;
    /**
     * Selected category label. Besides real category names it can hold the built-in values "All
     * Categories", "Continue Watching", "Just Added" and "Favorites", which applyFilters turns
     * into recentMode and justAddedMode.
     */
    public String  category;
    public String  sortOrder;
    public String  openId;
    /**
     * Passed by reference into each ChannelsLoader as categoryIndexSnapshot. It starts as an empty
     * map.
     */
    public Map     categoryIndex;
    /**
     * Spinner positions follow this list's order. Each SortChoice pairs the short spinner label
     * with the order value kept in sortOrder; for example, position 3 is "Newest", which means
     * "Newest Added".
     */
    public final List sortOptions;

    public ChannelsActivity() {
        allItems     = CollectionsKt.emptyList();
        aliases      = CollectionsKt.emptyList();
        visibleItems = CollectionsKt.emptyList();
        category  = "All Categories";
        sortOrder = "Original Order";
        // An empty openId means no item was requested through the open_id extra.
        openId    = "";
        categoryIndex = MapsKt.emptyMap();
        sortOptions = ArraysKt.asList(new SortChoice[]{
            new SortChoice("Sort By",  "Original Order"),
            new SortChoice("Name A-Z", "Name A-Z"),
            new SortChoice("Name Z-A", "Name Z-A"),
            new SortChoice("Newest",   "Newest Added"),
            new SortChoice("Rating",   "Rating High-Low"),
            new SortChoice("Recent",   "Continue Watching First"),
            new SortChoice("Favorites","Favorites First")
        });
    }

    // ── onCreate ──────────────────────────────────────────────────────────────
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout or string resource is loaded here, so
        // everything below uses the saved language.
        AppUtils.applySavedLanguage(this);
        super.onCreate(savedInstanceState);
        final View view = this.getLayoutInflater().inflate(R.layout.activity_channels, null, false);

        // Look up the layout's views in order; the first missing one is reported
        ChannelsLayoutBinding inflated = null;
        // missingId is moved forward before each lookup, so when the nested chain stops it still
        // holds the id that failed. For example, if rv_channels is absent, the exception below
        // names rv_channels and none of the views after it are looked up.
        int missingId = R.id.header;
        final LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, R.id.header);
        if (header != null) {
            missingId = R.id.input_search;
            final EditText searchInput = (EditText) ViewBindings.findChildViewById(view, R.id.input_search);
            if (searchInput != null) {
                missingId = R.id.iv_background;
                final ImageView ivBackground = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_background);
                if (ivBackground != null) {
                    missingId = R.id.rv_categories;
                    final RecyclerView categoryList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_categories);
                    if (categoryList != null) {
                        missingId = R.id.rv_channels;
                        final RecyclerView itemGrid = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_channels);
                        if (itemGrid != null) {
                            missingId = R.id.spinner_sort;
                            final Spinner sortSpinner = (Spinner) ViewBindings.findChildViewById(view, R.id.spinner_sort);
                            if (sortSpinner != null) {
                                missingId = R.id.tv_title;
                                final TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                                if (title != null) {
                                    missingId = R.id.tv_total_count;
                                    final TextView countLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tv_total_count);
                                    if (countLabel != null) {
                                        inflated = new ChannelsLayoutBinding((FrameLayout) view, header, searchInput,
                                            ivBackground, categoryList, itemGrid, sortSpinner, title, countLabel);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (inflated == null) {
            // Fails fast when the layout lacks any required view. The message carries the full
            // resource name from getResourceName.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        final ChannelsLayoutBinding binding = inflated;
        // Stored before populateCategories and applyFilters run, because both read this.binding.
        this.binding = binding;
        this.setContentView(view);
        AppUtils.makeEdgeToEdge(this);

        // Background
        ArtworkCache.loadImage(BrandingManager.getBrandingString(this, "login_background"),
            binding.ivBackground, 0,
            ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP, 1280, null, true, 64);

        // Read intent extras
        String titleSection = this.getIntent().getStringExtra("section");
        // The window title and section both come from the section extra. A blank or missing extra
        // gives the title "Channels" and the section "".
        if (titleSection == null) titleSection = "";
        this.setTitle(StringsKt.isBlank(titleSection) ? "Channels" : titleSection);
        section  = this.getIntent().getStringExtra("section");
        if (section == null) section = "";
        openId   = this.getIntent().getStringExtra("open_id");
        if (openId == null) openId = "";
        String initialCategory = this.getIntent().getStringExtra("initial_category");
        if (initialCategory == null) initialCategory = "";
        // A blank or missing initial_category falls back to "All Categories", which also keeps
        // lockCategory false on the next line.
        category = StringsKt.isBlank(initialCategory) ? "All Categories" : initialCategory;
        lockCategory = this.getIntent().getBooleanExtra("lock_category", false) && !Intrinsics.areEqual(category, "All Categories");

        if (lockCategory) {
            binding.header.setVisibility(View.GONE);
            String customTitle = this.getIntent().getStringExtra("custom_title");
            if (customTitle == null) customTitle = "";
            // custom_title replaces the window title only when lockCategory is true and the title
            // is not blank.
            if (!StringsKt.isBlank(customTitle)) this.setTitle(customTitle);
        }

        // Source data
        allItems = itemsForSection(section);
        // Must run after allItems is set: for EPG, LOCAL and CATCHUP, and whenever the cached list
        // is empty, categoriesForSection derives the categories from allItems.
        aliases  = categoriesForSection(section);

        // Launched in the lifecycle scope, so the job is cancelled together with the activity.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new CategoriesLoader(this, null));

        // Setup header labels
        String heading = "";
        // With a locked category the heading prefers custom_title and falls back to the category
        // name. Otherwise a string resource is chosen per section, with heading_channels for any
        // unknown key.
        if (lockCategory) {
            final String customTitle = this.getIntent().getStringExtra("custom_title");
            if (customTitle != null) heading = customTitle;
            if (StringsKt.isBlank(heading)) heading = category;
        } else {
            final int titleRes;
            switch (section) {
                case "MOVIES":  titleRes = R.string.heading_movies; break;
                case "SERIES":  titleRes = R.string.heading_series; break;
                case "EPG":     titleRes = R.string.heading_epg; break;
                case "LIVE":    titleRes = R.string.heading_live_tv; break;
                case "LOCAL":   titleRes = R.string.heading_local_files; break;
                case "RADIO":   titleRes = R.string.heading_radio; break;
                case "CATCHUP": titleRes = R.string.catch_up; break;
                default:        titleRes = R.string.heading_channels; break;
            }
            heading = getString(titleRes);
        }
        binding.title.setText(heading);

        // Grid layout: poster sections get more columns than list-like ones
        int columns;
        // Columns depend on screenWidthDp and on whether the section shows posters (anything
        // except LIVE, CATCHUP, EPG and RADIO). Worked values, poster/list: 1200dp gives 6/5;
        // 800dp gives 5/4; 600dp gives 4/3; 450dp gives 3/2; below 420dp both get 1. EPG always
        // gets a single column.
        if (!Intrinsics.areEqual(section, "EPG")) {
            final int widthDp = this.getResources().getConfiguration().screenWidthDp;
            final boolean posterSection = !Intrinsics.areEqual(section, "LIVE") && !Intrinsics.areEqual(section, "CATCHUP")
                && !Intrinsics.areEqual(section, "EPG") && !Intrinsics.areEqual(section, "RADIO");
            columns = 5;
            if (widthDp >= 1000) {
                if (posterSection) columns = 6;
            } else if (widthDp < 760) {
                if (widthDp >= 560) {
                    columns = posterSection ? 4 : 3;
                } else if (widthDp < 420) {
                    columns = 1;
                } else if (!posterSection) {
                    columns = 2;
                } else {
                    columns = 3;
                }
            } else if (!posterSection) {
                columns = 4;
            }
        } else {
            columns = 1;
        }
        final GridLayoutManager gridLayout = new GridLayoutManager(this, columns);
        binding.itemGrid.setLayoutManager(gridLayout);
        // Fixed size, no item animator and a 24-view cache keep rebinding cheap when filtering
        // swaps the whole list.
        binding.itemGrid.setHasFixedSize(true);
        binding.itemGrid.setItemAnimator(null);
        binding.itemGrid.setItemViewCacheSize(24);
        // Keep focused cards from being clipped by the grid bounds
        binding.itemGrid.setClipChildren(false);
        // With clipping off, scaled or elevated children can draw past the RecyclerView's padding.
        binding.itemGrid.setClipToPadding(false);

        // Item count label
        binding.countLabel.setText(getString(R.string.items_count, Integer.valueOf(allItems.size())));

        if (allItems.isEmpty())
            AppUtils.showToast(this, "No items found. Try Reload.", Toast.LENGTH_LONG);

        // Adapter
        adapter = new ChannelAdapter(
            new ChannelsLambda(this, 1),
            new ChannelsLambda(this, 2),
            new ChannelsLambda(this, 3),
            Intrinsics.areEqual(section, "EPG"),
            new ArtworkLoadSetting(2, this)
        );
        // The three ChannelsLambda callbacks share one class and differ only by the integer passed
        // with this. The boolean switches the adapter into its EPG form.
        binding.itemGrid.setAdapter(adapter);

        // Category list
        binding.categoryList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.categoryList.setHasFixedSize(true);
        binding.categoryList.setItemAnimator(null);
        binding.categoryList.setItemViewCacheSize(24);
        // Needs aliases, category and the category list's layout manager, so it must follow both
        // the source-data step and the layout setup.
        populateCategories();

        // Sort spinner
        final ArrayList<String> sortLabels = new ArrayList<>(sortOptions.size());
        // Labels are added in sortOptions order, so spinner position i maps to sortOptions element
        // i.
        for (final SortChoice choice : (Iterable<SortChoice>) sortOptions) sortLabels.add(choice.label);
        final ArrayAdapter sortAdapter = new LabeledArrayAdapter(this, sortLabels);
        sortAdapter.setDropDownViewResource(R.layout.item_sort_spinner_dropdown);
        binding.sortSpinner.setAdapter(sortAdapter);
        binding.sortSpinner.setPopupBackgroundResource(R.color.popup_background);
        binding.sortSpinner.setOnItemSelectedListener(new CategorySpinnerListener(0, this));

        // Search
        binding.searchInput.addTextChangedListener(new SearchTextWatcher(this));

        // First load, run only after the search box, spinner and both lists are wired, because
        // applyFilters reads the search text and category.
        applyFilters();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Edge-to-edge mode is applied again on resume and whenever focus returns.
        AppUtils.makeEdgeToEdge(this);
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) AppUtils.makeEdgeToEdge(this);
    }

    @Override
    public final void onDestroy() {
        // Cancels any running ChannelsLoader before the activity is torn down.
        final Job job = loadJob;
        if (job != null) job.cancel((java.util.concurrent.CancellationException) null);
        super.onDestroy();
    }

    // ── Category index ────────────────────────────────────────────────────────
    public static final HashMap indexByCategory(final ChannelsActivity activity, final List channels) {
        final HashMap map = new HashMap<>();
        final HashMap aliasKeys = new HashMap<>();
        final Iterator iterator = activity.aliases.iterator();
        while (iterator.hasNext()) {
            final String[] names = new String[2];
            final CategoryInfo info = (CategoryInfo) iterator.next();
            names[0] = normalizeName(info.id);
            names[1] = normalizeName(info.name);
            // setOf merges the id and name when they normalize to the same text. Blank keys are
            // dropped just below, so an empty id or name never becomes a key.
            final Iterable keys = SetsKt.setOf(names);
            final ArrayList nonBlank = new ArrayList<>();
            for (final Object key : keys) {
                if (!StringsKt.isBlank((String) key)) nonBlank.add(key);
            }
            final Iterable keySet = CollectionsKt.toSet(nonBlank);
            // When two aliases share a normalized key, put keeps the set from the later alias for
            // that key.
            for (final String key : (Iterable<String>) keySet) aliasKeys.put(key, keySet);
        }
        final Iterator channelIterator = channels.iterator();
        while (channelIterator.hasNext()) {
            final String[] names = new String[2];
            final Channel channel = (Channel) channelIterator.next();
            names[0] = normalizeName(channel.categoryId);
            names[1] = normalizeName(channel.groupTitle);
            final Iterable keys = SetsKt.setOf(names);
            final ArrayList nonBlank = new ArrayList<>();
            for (final Object key : keys) {
                if (!StringsKt.isBlank((String) key)) nonBlank.add(key);
            }
            // Insertion-ordered and unique, so a channel is added at most once to each bucket,
            // even when its id key and its name key expand to the same set.
            final LinkedHashSet expanded = new LinkedHashSet<>();
            for (final String key : (ArrayList<String>) nonBlank) {
                expanded.add(key);
                Set related = (Set) aliasKeys.get(key);
                if (related == null) related = SetsKt.emptySet();
                expanded.addAll(related);
            }
            for (final String key : (LinkedHashSet<String>) expanded) {
                Object bucket = map.get(key);
                if (bucket == null) {
                    bucket = new ArrayList<>();
                    map.put(key, bucket);
                }
                ((List) bucket).add(channel);
            }
        }
        return map;
    }

    // Converts a PHP-style date pattern (Y, m, d, H, i, s) into a Java one
    public static final String toJavaDatePattern(final ChannelsActivity activity, String pattern) {
        if (!StringsKt.contains(pattern, "yyyy", false) && !StringsKt.contains(pattern, "MM", false)) {
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < pattern.length(); i++) {
                final char c = pattern.charAt(i);
                builder.append(c == 'Y' ? "yyyy"
                        : c == 'y' ? "yy"
                        : c == 'm' ? "MM"
                        : c == 'd' ? "dd"
                        : c == 'H' ? "HH" : c == 'i' ? "mm" : c == 's' ? "ss" : String.valueOf(c));
            }
            pattern = builder.toString();
        }
        return pattern;
    }

    // ── Core filter + load ────────────────────────────────────────────────────
    public final void applyFilters() {
        final Editable text = binding.searchInput.getText();
        final String raw = text != null ? text.toString() : null;
        // Trimmed and lower-cased with Locale.ROOT, so matching does not depend on the device
        // language. A null Editable becomes an empty query.
        final String query = StringsKt.trim(raw == null ? "" : raw).toString().toLowerCase(Locale.ROOT);
        final CookieStore store = CookieStore.INSTANCE;
        final Set<String> recentIds    = store.getValues(this, "recent", section);
        final Set<String> favoriteIds  = store.getValues(this, "favorites", section);
        final Set<String> hiddenItems  = store.getValues(this, "hiddenItems", section);
        // Only hidden categories are expanded to their alias ids, names and normalized forms. The
        // recent, favourite and hidden-item sets stay as stored ids.
        final Set<String> hiddenCategories   = expandNames(store.getValues(this, "hiddenCategories", section));

        // Recent items saved in the profile store
        final JSONObject recentItems = CookieStore.getProfile(this, store.readStore(this)).optJSONObject("recentItems");
        final JSONArray  savedArray  = recentItems != null ? recentItems.optJSONArray(section) : null;
        final List savedRecentItems;
        if (savedArray == null) savedRecentItems = CollectionsKt.emptyList();
        else {
            final ArrayList<Channel> restored = new ArrayList<>(savedArray.length());
            final int length = savedArray.length();
            for (int i = 0; i < length; i++) {
                final JSONObject entry = savedArray.optJSONObject(i);
                if (entry != null) {
                    final String entryId = entry.optString("id"), entryName = entry.optString("name");
                    Channel restoredChannel = null;
                    // An entry is rebuilt only when both id and name are non-blank. A blank
                    // mediaType becomes "live", and missing numbers default to 0 or false.
                    if (!StringsKt.isBlank(entryId) && !StringsKt.isBlank(entryName)) {
                        final String streamUrl = entry.optString("streamUrl");
                        final String groupTitle = entry.optString("groupTitle");
                        String mediaType = entry.optString("mediaType");
                        if (StringsKt.isBlank(mediaType)) mediaType = "live";
                        restoredChannel = new Channel(entryId, entryName, streamUrl, groupTitle, mediaType,
                            entry.optString("categoryId"), entry.optLong("added", 0L), entry.optString("logoUrl"),
                            entry.optString("epgId"), entry.optBoolean("hasCatchup", false),
                            entry.optInt("catchupDays", 0), entry.optString("catchupSource"),
                            (float) entry.optDouble("rating", 0.0));
                    }
                    if (restoredChannel != null) restored.add(restoredChannel);
                }
            }
            savedRecentItems = restored;
        }

        final List baseItems;
        // Without saved entries, the continue-watching base is the items of allItems whose ids are
        // in the recent set, in allItems order. Otherwise the saved entries come first in saved
        // order, then matching allItems entries whose ids are not yet present. Example: saved [B,
        // A] and recent ids {A, C} give [B, A, C].
        if (savedRecentItems.isEmpty()) {
            final ArrayList<Channel> recentFromAll = new ArrayList<>();
            for (final Channel item : (List<Channel>) allItems) if (recentIds.contains(item.id)) recentFromAll.add(item);
            baseItems = recentFromAll;
        } else {
            final LinkedHashMap<String, Channel> merged = new LinkedHashMap<>();
            // A repeated saved id replaces the stored value but keeps its first position, because
            // LinkedHashMap.put does not reorder an existing key.
            for (final Channel saved : (List<Channel>) savedRecentItems) if (!StringsKt.isBlank(saved.id)) merged.put(saved.id, saved);
            final ArrayList<Channel> fromAll = new ArrayList<>();
            for (final Channel item : (List<Channel>) allItems) if (recentIds.contains(item.id)) fromAll.add(item);
            for (final Channel recent : fromAll) merged.putIfAbsent(recent.id, recent);
            final Collection<Channel> values = merged.values();
            baseItems = CollectionsKt.toList(values);
        }

        // These snapshots are local references taken now. A later change to category, sortOrder or
        // allItems does not alter what a running loader works on.
        final boolean recentMode   = Intrinsics.areEqual(category, "Continue Watching");
        final boolean justAddedMode = Intrinsics.areEqual(category, "Just Added");
        final List allSnapshot  = allItems;
        final String categorySnapshot = category;
        // A blank category gives an empty set. Otherwise the set holds the category plus its alias
        // and normalized forms.
        final Set expandedCategory = StringsKt.isBlank(categorySnapshot) ? SetsKt.emptySet()
            : expandNames(Collections.singleton(categorySnapshot));
        final String sortSnapshot = sortOrder;
        final Map categoryIndexSnapshot = categoryIndex;

        // Cancel previous loader
        final Job oldJob = loadJob;
        // The previous loader is cancelled before the next starts, so only the latest call's
        // loader keeps running.
        if (oldJob != null) oldJob.cancel((java.util.concurrent.CancellationException) null);

        binding.countLabel.setText(getString(R.string.loading_items));

        loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new ChannelsLoader(this, query, recentIds, favoriteIds, hiddenItems, hiddenCategories,
                baseItems, recentMode, justAddedMode, categorySnapshot, expandedCategory,
                sortSnapshot, allSnapshot, categoryIndexSnapshot, null));
    }

    // ── Catchup URL ───────────────────────────────────────────────────────────
    public final String buildStreamUrl(final Channel channel, final int offsetMinutes, final int durationMinutes) {
        // The long literal makes the multiplication run in long, so large offsets cannot overflow
        // int. For example, 1440 minutes becomes 86,400,000 ms.
        final Date start = new Date(System.currentTimeMillis() - offsetMinutes * 60000L);
        // The same instant is formatted twice, as UTC for {utc} and {start} and as device-local
        // time for {lutc}.
        final String utcStart  = formatDate(start, "yyyy-MM-dd:HH-mm", TimeZone.getTimeZone("UTC"));
        final String localStart = formatDate(start, "yyyy-MM-dd:HH-mm", TimeZone.getDefault());
        String template = StringsKt.trim(channel.catchupSource).toString();
        String id = channel.id;
        final String stream = channel.streamUrl;

        if (!StringsKt.isBlank(template)) {
            // The stream may carry a suffix after '|'. The template is resolved against the part
            // before it, and appendSource adds the suffix back to the result.
            final String base = StringsKt.substringBefore(stream, '|', stream);
            final EpgAccess credentials = loadCredentials();
            // Relative templates are completed against the stream. "?..." replaces the stream's
            // query; "&..." is appended to the stream's query, or starts one with '?'; "/..." is
            // put after the account host when one is known; anything else goes through URI
            // resolution. Example: base "/live/1.ts?a=1" with "?utc={utc}" gives
            // "/live/1.ts?utc={utc}".
            if (!StringsKt.startsWith(template, "http://", true) && !StringsKt.startsWith(template, "https://", true)) {
                if (StringsKt.startsWith(template, "?", false)) {
                    template = StringsKt.substringBefore(base, '?', base).concat(template);
                } else if (StringsKt.startsWith(template, "&", false)) {
                    template = base + (StringsKt.contains(base, '?', false) ? "&" : "?") + StringsKt.removePrefix(template, "&");
                } else if (StringsKt.startsWith(template, "/", false) && !StringsKt.isBlank(credentials.host)) {
                    template = StringsKt.trimEnd(credentials.host, '/').concat(template);
                } else {
                    Object resolved;
                    try {
                        resolved = new URI(base).resolve(template).toString();
                    } catch (Throwable e) {
                        resolved = AppUtils.wrapError(e);
                    }
                    // Only a String result replaces the template. Otherwise it stays relative,
                    // fails the http check below and falls through to the timeshift route.
                    if (resolved instanceof String) template = (String) resolved;
                }
            }
            if (StringsKt.startsWith(template, "http://", true) || StringsKt.startsWith(template, "https://", true)) {
                // Replace placeholders
                template = StringsKt.replace(template, "&amp;",     "&", false);
                template = StringsKt.replace(template, "{utc}",    utcStart, false);
                template = StringsKt.replace(template, "{lutc}",   localStart, false);
                template = StringsKt.replace(template, "${start}", utcStart, false);
                template = StringsKt.replace(template, "{start}",  utcStart, false);
                // The timestamp is in epoch seconds, and duration and offset are in minutes, as
                // passed in.
                template = StringsKt.replace(template, "${timestamp}", String.valueOf(start.getTime() / 1000L), false);
                template = StringsKt.replace(template, "{timestamp}",  String.valueOf(start.getTime() / 1000L), false);
                template = StringsKt.replace(template, "${duration}",  String.valueOf(durationMinutes), false);
                template = StringsKt.replace(template, "{duration}",   String.valueOf(durationMinutes), false);
                template = StringsKt.replace(template, "${offset}",    String.valueOf(offsetMinutes), false);
                template = StringsKt.replace(template, "{offset}",     String.valueOf(offsetMinutes), false);
                // All three id tags are filled with the same URL-encoded channel id.
                template = StringsKt.replace(template, "${channel_id}",urlEncode(id), false);
                template = StringsKt.replace(template, "{channel_id}", urlEncode(id), false);
                template = StringsKt.replace(template, "${stream_id}", urlEncode(id), false);
                template = StringsKt.replace(template, "{stream_id}",  urlEncode(id), false);
                template = StringsKt.replace(template, "${channel}",   urlEncode(id), false);
                template = StringsKt.replace(template, "{channel}",    urlEncode(id), false);

                // The regex captures the text after "utc:" or "lutc:" in group 1. DateMatchLambda
                // gets the start date, and 0 or 1 tells the two tags apart.
                template = new Regex("\\{utc:([^}]+)}").replace(template, new DateMatchLambda(this, start, 0));
                template = new Regex("\\{lutc:([^}]+)}").replace(template, new DateMatchLambda(this, start, 1));
                return appendSource(template, stream);
            }
        }

        // The timeshift route needs host, username and password all non-blank; if any is missing
        // the method returns "".
        final EpgAccess account = loadCredentials();
        if (!StringsKt.isBlank(account.host)
                && !StringsKt.isBlank(account.username)
                && !StringsKt.isBlank(account.password)) {
            // The extension is taken from the stream with its '|' suffix and query removed.
            final String streamBase = StringsKt.substringBefore(StringsKt.substringBefore(stream, '|', stream), '?', StringsKt.substringBefore(stream, '|', stream));
            String ext = StringsKt.substringAfterLast(streamBase, '.', "ts");
            // The extension must be one to five letters or digits, otherwise "ts" is used. With no
            // dot at all the default is "ts"; a dot only in the host, as in "host.tv/live/7",
            // gives "tv/live/7", which fails the check and also falls back to "ts".
            if (!Pattern.compile("[a-zA-Z0-9]{1,5}").matcher(ext).matches()) ext = null;
            if (ext == null) ext = "ts";
            final String bareId = StringsKt.substringBefore(id, '?', id);
            final int dotIndex = StringsKt.indexOf(bareId, '.', 0, false);
            // The id is cut at its first '?' and then at its first '.', so "123.ts" becomes "123".
            // The result has the form
            // <host>/timeshift/<user>/<pass>/<duration>/<utcStart>/<id>.<ext>.
            id = dotIndex != -1 ? bareId.substring(0, dotIndex) : bareId;
            return appendSource(StringsKt.trimEnd(account.host, '/') + "/timeshift/"
                + urlEncode(account.username) + "/"
                + urlEncode(account.password) + "/"
                + durationMinutes + "/" + utcStart + "/" + urlEncode(id) + "." + ext, stream);
        }
        return "";
    }

    // ── Categories per section ────────────────────────────────────────────────
    public final List categoriesForSection(final String sectionName) {
        List result;
        switch (sectionName) {
            case "MOVIES":  result = PlaylistCache.movieCategories; break;
            case "SERIES":  result = PlaylistCache.seriesCategories; break;
            case "LIVE":    result = PlaylistCache.liveCategories; break;
            case "RADIO":   result = PlaylistCache.radioCategories; break;
            case "EPG":
            case "LOCAL":
            case "CATCHUP": result = IptvClient.transformChannels(allItems); break;
            default:        result = CollectionsKt.emptyList(); break;
        }
        if (result.isEmpty()) result = IptvClient.transformChannels(allItems);
        return result;
    }

    /**
     * For each name it adds the raw name, its non-blank normalized form and, for every alias
     * matching it by raw or normalized id or name, that alias's id, name and their normalized
     * forms. Example: "Sports HD" with alias {id "12", name "Sports HD"} gives {"Sports HD",
     * "sports hd", "12"}. The raw name is added even when blank.
     */
    public final LinkedHashSet expandNames(final Set names) {
        final LinkedHashSet<String> expanded = new LinkedHashSet<>();
        for (final String name : (Set<String>) names) {
            final String normalized = normalizeName(name);
            expanded.add(name);
            if (!StringsKt.isBlank(normalized)) expanded.add(normalized);
            for (final CategoryInfo info : (List<CategoryInfo>) aliases) {
                if (!Intrinsics.areEqual(info.id, name) && !Intrinsics.areEqual(info.name, name)
                        && !Intrinsics.areEqual(normalizeName(info.id), normalized)
                        && !Intrinsics.areEqual(normalizeName(info.name), normalized)) continue;
                expanded.add(info.id); expanded.add(info.name);
                final String normalizedId = normalizeName(info.id);
                if (!StringsKt.isBlank(normalizedId)) expanded.add(normalizedId);
                final String normalizedName = normalizeName(info.name);
                if (!StringsKt.isBlank(normalizedName)) expanded.add(normalizedName);
            }
        }
        return expanded;
    }

    // ── Items per section ─────────────────────────────────────────────────────
    public final List itemsForSection(final String sectionName) {
        List result = CollectionsKt.emptyList();
        switch (sectionName) {
            case "MOVIES":
                result = PlaylistCache.movies;
                break;
            case "SERIES":
                result = PlaylistCache.series;
                break;
            case "EPG": {
                final ArrayList<Channel> liveWithEpg = new ArrayList<>();
                result = liveWithEpg;
                for (final Channel ch : (List<Channel>) PlaylistCache.live) if (!epgForChannel(ch).isEmpty()) liveWithEpg.add(ch);
                break;
            }
            case "LIVE":
                result = PlaylistCache.live;
                break;
            case "LOCAL": {
                final File dir = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // With no external files directory, LOCAL stays an empty list.
                if (dir == null) break;
                final Set extensions = SetsKt.setOf(new String[]{"mp4", "mkv", "m3u8", "ts", "avi",
                        "mov", "webm", "mp3", "aac", "m4a"});
                final File[] files = dir.listFiles();
                final List localItems;
                if (files != null) {
                    // An empty directory gives an empty sequence; a null listing leaves the result
                    // empty.
                    final Sequence fileSequence = files.length == 0 ? SequencesKt.emptySequence() : ArraysKt.asSequence(files);
                    final Sequence media = SequencesKt.filter(fileSequence, new FileExtensionFilter(0, extensions));
                    final Sequence sorted = SequencesKt.sortedWith(media, new ChannelComparator(7));
                    // Files are sorted with ChannelComparator(7), then each is turned into a
                    // Channel by ChannelsLambda(this, 0).
                    localItems = SequencesKt.toList(SequencesKt.map(sorted, new ChannelsLambda(this, 0)));
                } else {
                    localItems = null;
                }
                if (localItems == null) break;
                result = localItems;
                break;
            }
            case "RADIO":
                result = PlaylistCache.radio;
                break;
            case "CATCHUP": {
                final ArrayList<Channel> catchupChannels = new ArrayList<>();
                result = catchupChannels;
                for (final Channel ch : (List<Channel>) PlaylistCache.live) if (ch.hasCatchup) catchupChannels.add(ch);
                break;
            }
            default:
                break;
        }
        return result;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────
    public final int dp(final int value) {
        return (int)(value * this.getResources().getDisplayMetrics().density);
    }

    /**
     * Tries each key from repository.channelKeys in order and returns the first non-empty guide
     * list. It returns an empty list when no key matches, which is how itemsForSection drops EPG
     * channels without a guide.
     */
    public final List epgForChannel(final Channel channel) {
        for (final Object key : (Iterable) repository.channelKeys(channel)) {
            final List epgList = (List) PlaylistCache.epgByChannel.get((String) key);
            if (epgList != null && !epgList.isEmpty()) {
                return epgList;
            }
        }
        return CollectionsKt.emptyList();
    }

    /**
     * The list gets zero height with weight 1, so it fills whatever vertical space the column has
     * left under the label.
     */
    public final LinearLayout createSectionRow(final String title, final ListView list) {
        final LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        final TextView label = new TextView(this);
        label.setText(title);
        label.setTextColor(this.getColor(R.color.accent));
        label.setTextSize(11.0f);
        label.setTypeface(label.getTypeface(), Typeface.BOLD);
        label.setPadding(0, 0, 0, this.dp(6));
        column.addView(label);
        column.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        return column;
    }

    // ── playItem ──────────────────────────────────────────────────────────────
    public final void playItem(final Channel channel) {
        // In the EPG section, tapping a channel opens its program list instead of playing it.
        if (Intrinsics.areEqual(section, "EPG")) {
            final long now = System.currentTimeMillis();
            final ArrayList<EpgProgram> current = new ArrayList<>();
            for (final Object item : (Iterable) epgForChannel(channel)) {
                // Programs are kept when they end no more than 30 seconds before now, so one that
                // ended 20 seconds ago still shows. They are then ordered by SortComparator(0).
                if (((EpgProgram) item).endEpochMillis >= now - 30000L) current.add((EpgProgram) item);
            }
            final List upcoming = CollectionsKt.sortedWith(current, new SortComparator(0));
            if (upcoming.isEmpty()) {
                AppUtils.showToast(this, "No EPG data for this channel.", Toast.LENGTH_LONG);
                return;
            }

            final AlertDialog dialog = new AlertDialog.Builder(this).create();

            final LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // Width is the smaller of 620dp and the screen width minus 48dp, but at least 360dp.
            // At density 2 with a 1000px screen: min(1240, 904) = 904 px, and max(904, 720) keeps
            // 904.
            int epgWidth = Math.min(this.dp(620), root.getResources().getDisplayMetrics().widthPixels - this.dp(48));
            epgWidth = Math.max(epgWidth, this.dp(360));
            root.setMinimumWidth(epgWidth);
            root.setPadding(this.dp(18), this.dp(16), this.dp(18), this.dp(18));
            root.setBackgroundResource(R.drawable.dialog_panel_background);

            final LinearLayout header = new LinearLayout(this);
            header.setOrientation(LinearLayout.HORIZONTAL);
            header.setGravity(Gravity.CENTER_VERTICAL);
            final ImageView badge = new ImageView(this);
            BrandingManager.loadLogo(this, badge);
            badge.setAdjustViewBounds(true);
            badge.setScaleType(ImageView.ScaleType.FIT_CENTER);
            header.addView(badge, new LinearLayout.LayoutParams(this.dp(110), this.dp(44)));

            final TextView title = new TextView(this);
            title.setText(channel.name);
            title.setTextColor(this.getColor(R.color.primary_text));
            title.setTextSize(19.0f);
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setPadding(this.dp(14), 0, 0, 0);
            header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            root.addView(header);

            final TextView hint = new TextView(this);
            hint.setText(channel.hasCatchup
                ? "Tap a past program to replay it (Catch Up) or an upcoming one for a reminder"
                : "Program guide  |  Tap an upcoming program for a reminder");
            hint.setTextColor(this.getColor(R.color.accent));
            hint.setTextSize(12.0f);
            hint.setPadding(0, this.dp(8), 0, this.dp(8));
            root.addView(hint);

            final LinearLayout programList = new LinearLayout(this);
            programList.setOrientation(LinearLayout.VERTICAL);
            for (final EpgProgram program : (List<EpgProgram>) upcoming) {
                final long startMillis = program.startEpochMillis;
                final long endMillis = program.endEpochMillis;
                // Both ends are inclusive, so a program is marked NOW from the millisecond it
                // starts through the millisecond it ends.
                final boolean isLive = now <= endMillis && startMillis <= now;
                final MaterialButton button = new MaterialButton(this, null);
                button.setText((isLive ? "NOW  " : "") + formatTime(program.startEpochMillis) + "-" + formatTime(endMillis) + "  " + program.title);
                button.setAllCaps(false);
                button.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                button.setGravity(Gravity.CENTER_VERTICAL);
                button.setTextColor(this.getColor(isLive ? R.color.accent : R.color.primary_text));
                button.setTextSize(12.0f);
                button.setMinHeight(this.dp(44));
                button.setInsetTop(0);
                button.setInsetBottom(0);
                button.setPadding(this.dp(12), this.dp(6), this.dp(12), this.dp(6));
                button.setBackgroundResource(R.drawable.bg_dialog_item);
                // The listener gets the same now captured when the dialog was built, so its
                // past-or-upcoming decision uses the time the list was drawn.
                button.setOnClickListener(new ReminderClickListener(program, now, channel, this, dialog));
                final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonParams.bottomMargin = this.dp(6);
                programList.addView(button, buttonParams);
            }
            final ScrollView scroll = new ScrollView(this);
            scroll.setVerticalScrollBarEnabled(false);
            scroll.addView(programList);
            // Scroll height is the screen height minus 190dp, clamped to 150–420dp. At density 1:
            // a 500px screen gives 310, and a 300px screen gives 110, raised to 150.
            final int maxHeight = RangesKt.coerceIn(this.getResources().getDisplayMetrics().heightPixels - this.dp(190), this.dp(150), this.dp(420));
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));

            final MaterialButton closeButton = new MaterialButton(this, null);
            closeButton.setText(this.getString(R.string.close));
            closeButton.setAllCaps(false);
            closeButton.setMinHeight(0);
            closeButton.setInsetTop(0);
            closeButton.setInsetBottom(0);
            closeButton.setTextColor(this.getColor(R.color.text_on_accent));
            closeButton.setTextSize(12.0f);
            closeButton.setTypeface(closeButton.getTypeface(), Typeface.BOLD);
            closeButton.setBackgroundTintList(ColorStateList.valueOf(this.getColor(R.color.accent)));
            closeButton.setOnClickListener(new DialogDismissClickListener(dialog, 2));

            final LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(this.dp(118), this.dp(38));
            closeParams.gravity = Gravity.END;
            closeParams.topMargin = this.dp(10);
            root.addView(closeButton, closeParams);

            dialog.setView(root);
            AppUtils.setDialogWidth(this, dialog);
            return;
        }

        if (Intrinsics.areEqual(section, "CATCHUP")) {
            // The CATCHUP section always goes through the window picker instead of direct
            // playback.
            showCatchupDialog(channel);
            return;
        }

        // Applies to a SERIES item that is a playable episode whose id starts with "series:". The
        // id is split on ':' into at most three parts, and part 1 is the series id; for example,
        // "series:77:5" gives "77".
        if (Intrinsics.areEqual(section, "SERIES") && Intrinsics.areEqual(channel.mediaType, "series")
                && !StringsKt.isBlank(channel.streamUrl)
                && StringsKt.startsWith(channel.id, "series:", false)) {
            final String id = channel.id;
            final String[] delimiters = {":"};
            final String delimiter = delimiters[0];
            final List parts;
            if (delimiter.length() == 0) {
                final Sequence ranges = StringsKt.splitToSequence(id, delimiters, false, 3);
                final ArrayList<String> pieces = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(SequencesKt.asIterable(ranges), 10));
                parts = pieces;
                final Iterator rangeIterator = ranges.iterator();
                while (rangeIterator.hasNext()) {
                    pieces.add((String) rangeIterator.next());
                }
            } else {
                // With the limit of 3, any further colons stay inside the third part, so part 1 is
                // not affected.
                parts = StringsKt.split(id, new String[]{delimiter}, false, 3);
            }
            String seriesId = (String) CollectionsKt.getOrNull(parts, 1);
            if (seriesId == null) seriesId = "";

            Channel series = null;
            // find by id
            for (final Channel item : (List<Channel>) PlaylistCache.series) {
                if (Intrinsics.areEqual(item.id, seriesId)) { series = item; break; }
            }
            // find by name
            if (series == null) {
                for (final Channel item : (List<Channel>) PlaylistCache.series) {
                    if (Intrinsics.areEqual(item.name, channel.groupTitle)) { series = item; break; }
                }
            }

            if (series == null) {
                // Without a parent series the episode plays alone as a one-item queue. With one,
                // EpisodeQueueLoader gets both the episode and the series.
                playChannel(AppUtils.singletonListOf(channel), 0);
            } else {
                Toast.makeText(this, "Preparing next episodes...", Toast.LENGTH_SHORT).show();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new EpisodeQueueLoader(this, channel, series, null));
            }
            return;
        }

        // A series entry with no stream URL is a show rather than an episode, so its episodes are
        // loaded through SeriesDialogBuilder.
        if (Intrinsics.areEqual(channel.mediaType, "series") && StringsKt.isBlank(channel.streamUrl)) {
            Toast.makeText(this, "Loading episodes...", Toast.LENGTH_SHORT).show();
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SeriesDialogBuilder(this, channel, null));
            return;
        }

        // Normal play
        final ArrayList<Channel> playable = new ArrayList<>();
        // The play queue is the currently visible items that have a stream URL, in display order.
        for (final Channel candidate : (List<Channel>) visibleItems) if (!StringsKt.isBlank(candidate.streamUrl)) playable.add(candidate);
        int foundIndex = 0;
        final Iterator<Channel> playableIterator = playable.iterator();
        // Counts positions until the tapped id is found. When the loop runs out, foundIndex
        // becomes -1 and the queue starts at 0.
        while (true) {
            if (!playableIterator.hasNext()) {
                foundIndex = -1;
                break;
            }
            if (Intrinsics.areEqual(playableIterator.next().id, channel.id)) break;
            foundIndex++;
        }
        final int startIndex = foundIndex < 0 ? 0 : foundIndex;
        // Checked after the index search; with an empty queue nothing is played and a toast is
        // shown.
        if (playable.isEmpty()) { AppUtils.showToast(this, "No playable item found.", Toast.LENGTH_SHORT); return; }

        // The detail dialog opens for the MOVIES section or for any item whose mediaType equals
        // "movie" ignoring case, but not in LOCAL. Everything else plays straight away.
        if (!Intrinsics.areEqual(section, "LOCAL") && (Intrinsics.areEqual(section, "MOVIES") || StringsKt.equals(channel.mediaType, "movie", true))) {
            // Show movie info dialog
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            final LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // Same width rule as the EPG dialog, but with a floor of 420dp.
            int movieWidth = Math.min(this.dp(620), root.getResources().getDisplayMetrics().widthPixels - this.dp(48));
            movieWidth = Math.max(movieWidth, this.dp(420));
            root.setMinimumWidth(movieWidth);
            root.setPadding(this.dp(18), this.dp(16), this.dp(18), this.dp(18));
            root.setBackgroundResource(R.drawable.dialog_panel_background);

            final LinearLayout topRow = new LinearLayout(this);
            topRow.setOrientation(LinearLayout.HORIZONTAL);
            topRow.setGravity(Gravity.CENTER_VERTICAL);
            final ImageView banner = new ImageView(this);
            banner.setBackgroundResource(R.drawable.bg_poster);
            banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            banner.setClipToOutline(true);
            BrandingManager.loadContentImage(this, channel.logoUrl, banner);
            topRow.addView(banner, new LinearLayout.LayoutParams(this.dp(150), this.dp(220)));

            final LinearLayout infoCol = new LinearLayout(this);
            infoCol.setOrientation(LinearLayout.VERTICAL);
            infoCol.setPadding(this.dp(16), 0, 0, 0);
            final TextView titleView = new TextView(this);
            titleView.setText(channel.name);
            titleView.setTextColor(this.getColor(R.color.primary_text));
            titleView.setTextSize(23.0f);
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            final TextView genre = new TextView(this);
            final String group = channel.groupTitle;
            genre.setText(StringsKt.isBlank(group) ? "Movie" : group);
            genre.setTextColor(this.getColor(R.color.accent));
            genre.setTextSize(12.0f);
            genre.setTypeface(genre.getTypeface(), Typeface.BOLD);
            genre.setPadding(0, this.dp(6), 0, this.dp(8));
            final TextView desc = new TextView(this);
            desc.setText("Loading details...");
            desc.setTextColor(this.getColor(R.color.muted_text));
            desc.setTextSize(12.0f);
            desc.setLineSpacing(2.0f, 1.05f);
            infoCol.addView(titleView);
            infoCol.addView(genre);
            infoCol.addView(desc, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            topRow.addView(infoCol, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            root.addView(topRow);

            final LinearLayout stats = new LinearLayout(this);
            stats.setOrientation(LinearLayout.VERTICAL);
            stats.setPadding(0, this.dp(12), 0, 0);

            final LinearLayout castSection = new LinearLayout(this);
            castSection.setOrientation(LinearLayout.VERTICAL);
            castSection.setVisibility(View.GONE);
            castSection.setPadding(0, this.dp(10), 0, 0);
            // The cast block starts hidden and sits above the stats block. Both are handed to
            // MovieDetailBinder below along with the other detail views.
            root.addView(castSection);
            root.addView(stats);

            final LinearLayout buttonRow = new LinearLayout(this);
            buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            buttonRow.setGravity(Gravity.END);
            buttonRow.setPadding(0, this.dp(12), 0, this.dp(2));

            final MaterialButton exitButton = new MaterialButton(this, null);
            exitButton.setText("Exit");
            exitButton.setAllCaps(false);
            exitButton.setMinHeight(0);
            exitButton.setMinWidth(0);
            exitButton.setMinimumWidth(0);
            exitButton.setInsetTop(0);
            exitButton.setInsetBottom(0);
            exitButton.setGravity(Gravity.CENTER);
            exitButton.setTextSize(11.0f);
            exitButton.setMaxLines(1);
            exitButton.setTextColor(this.getColor(R.color.primary_text));
            exitButton.setBackgroundTintList(ColorStateList.valueOf(this.getColor(R.color.button_secondary)));
            exitButton.setOnClickListener(new DialogDismissClickListener(dialog, 1));
            buttonRow.addView(exitButton, new LinearLayout.LayoutParams(this.dp(82), this.dp(32)));

            final MaterialButton playButton = new MaterialButton(this, null);
            playButton.setText("Play");
            playButton.setAllCaps(false);
            playButton.setMinHeight(0);
            playButton.setMinWidth(0);
            playButton.setMinimumWidth(0);
            playButton.setInsetTop(0);
            playButton.setInsetBottom(0);
            playButton.setGravity(Gravity.CENTER);
            playButton.setTextSize(11.0f);
            playButton.setMaxLines(1);
            playButton.setTextColor(this.getColor(R.color.text_on_accent));
            playButton.setTypeface(playButton.getTypeface(), Typeface.BOLD);
            playButton.setIcon(this.getDrawable(R.drawable.ic_check));
            playButton.setIconTint(ColorStateList.valueOf(this.getColor(R.color.text_on_accent)));
            playButton.setIconPadding(this.dp(4));
            playButton.setIconSize(this.dp(12));
            playButton.setBackgroundTintList(ColorStateList.valueOf(this.getColor(R.color.accent)));
            // Play receives the whole visible queue and the start index, not just the tapped
            // movie.
            playButton.setOnClickListener(new QueuePlayClickListener(dialog, this, playable, startIndex));
            final ViewGroup.MarginLayoutParams playParams = new LinearLayout.LayoutParams(this.dp(90), this.dp(32));
            playParams.setMarginStart(this.dp(8));
            buttonRow.addView(playButton, playParams);
            root.addView(buttonRow);

            dialog.setView(AppUtils.wrapInScrollView(this, root));
            AppUtils.setDialogWidth(this, dialog);
            // Focus goes to Play, so a remote's select key starts playback directly.
            playButton.requestFocus();
            // Launched after the dialog's views exist; the description shows "Loading details..."
            // in the meantime.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new MovieDetailBinder(titleView, this, banner, genre, channel, desc, castSection, stats, null));
        } else {
            playChannel(playable, startIndex);
        }
    }

    // ── openItem ──────────────────────────────────────────────────────────────
    public final void openItem(final Channel channel) {
        final CookieStore store = CookieStore.INSTANCE;
        final Set lockedIds = store.getValues(this, "lockedItems", section);
        final Set lockedCats = store.getValues(this, "lockedCategories", section);
        // An item is locked when its id is in lockedItems or its category matches the expanded
        // lockedCategories. Unlocked items play straight away.
        if (!lockedIds.contains(channel.id) && !matchesSelected(channel, expandNames(lockedCats))) {
            playItem(channel);
        } else {
            final ChannelActionAction action = new ChannelActionAction(this, channel, 0);
            final String code = CookieStore.getProfile(this, store.readStore(this)).optString("lockCode");
            // With no lockCode in the profile, the locked action runs without a prompt. Otherwise
            // PinCodeCheck compares the entered code with the stored one before running it.
            if (StringsKt.isBlank(code)) {
                action.invoke();
            } else {
                showLockCodeDialog("Enter lock code", new PinCodeCheck(code, action, this));
            }
        }
    }

    // ── populateCategories ────────────────────────────────────────────────────
    public final void populateCategories() {
        final Set<String> hiddenCats = CookieStore.INSTANCE.getValues(this, "hiddenCategories", section);
        final ArrayList<String> builtinNames = new ArrayList<>();
        // "Just Added" is offered only for MOVIES, SERIES and LOCAL. "All Categories", "Continue
        // Watching" and "Favorites" follow in every section.
        if (Intrinsics.areEqual(section, "MOVIES") || Intrinsics.areEqual(section, "SERIES")
                || Intrinsics.areEqual(section, "LOCAL"))
            builtinNames.add("Just Added");
        builtinNames.add("All Categories");
        builtinNames.add("Continue Watching");
        builtinNames.add("Favorites");
        final List builtins = AppUtils.finalizeBuffer(builtinNames);

        final Set hiddenExpanded = expandNames(hiddenCats);
        final ArrayList<String> names = new ArrayList<>(aliases.size());
        for (final CategoryInfo ci : (Iterable<CategoryInfo>) aliases) {
            String label = ci.name;
            if (StringsKt.isBlank(label)) label = ci.id;
            // A category is labelled by its name, or by its id when the name is blank, trimmed.
            names.add(StringsKt.trim(label).toString());
        }
        final ArrayList<String> visibleNames = new ArrayList<>();
        for (final String name : names) {
            // Labels are hidden when they match a stored hidden name exactly or when their
            // normalized form is in the expanded hidden set.
            if (!StringsKt.isBlank(name) && !hiddenCats.contains(name) && !hiddenExpanded.contains(normalizeName(name))) {
                visibleNames.add(name);
            }
        }
        final HashSet<String> seen = new HashSet<>();
        final ArrayList<String> distinctNames = new ArrayList<>();
        for (final String name : visibleNames) {
            // Duplicates are removed by normalized form, keeping the first label seen, so "Sports
            // HD" and "sports-hd" show once.
            if (seen.add(normalizeName(name))) distinctNames.add(name);
        }

        // Categories matching the preferred languages go first
        final List langCodes = AppUtils.getCountryCodesForLanguage(this);
        final Collection preferred;
        if (langCodes.isEmpty()) {
            preferred = CollectionsKt.emptyList();
        } else {
            final ArrayList<String> langFiltered = new ArrayList<>();
            for (final String name : distinctNames) {
                if (AppUtils.matchesCountryCode(name, "", "", langCodes)) langFiltered.add(name);
            }
            preferred = langFiltered;
        }
        final Set preferredSet = CollectionsKt.toSet(preferred);
        final List head = CollectionsKt.plus((Collection) builtins, (Iterable) preferred);
        final ArrayList<String> rest = new ArrayList<>();
        for (final String name : distinctNames) {
            if (!preferredSet.contains(name)) rest.add(name);
        }
        final List categories = CollectionsKt.plus((Collection) head, (Iterable) rest);

        // Category logos
        final boolean isLive = Intrinsics.areEqual(section, "LIVE");
        final Map categoryLogos;
        if (isLive) {
            final HashMap<String, String> logoMap = new HashMap<>();
            categoryLogos = logoMap;
            for (final Channel channel : (List<Channel>) allItems) {
                final String name = channel.name;
                int start = 0;
                while (start < name.length() && CharsKt.isWhitespace(name.charAt(start))) start++;
                final CharSequence trimmed = start < name.length() ? name.subSequence(start, name.length()) : "";
                if (!StringsKt.startsWith(trimmed.toString(), "##", false)) continue;
                final String logo = channel.logoUrl;
                if (StringsKt.isBlank(logo)) continue;
                for (final String key : ArraysKt.asList(new String[]{normalizeName(channel.groupTitle), normalizeName(channel.categoryId)}))
                    if (!StringsKt.isBlank(key) && !logoMap.containsKey(key))
                        logoMap.put(key, logo);
            }
        } else {
            categoryLogos = MapsKt.emptyMap();
        }

        // The picker marks the current category and receives the logo map. The two ChannelsLambda
        // callbacks differ only by their integer.
        final ItemPickerAdapter picker = new ItemPickerAdapter(
            categories,
            category,
            new ChannelsLambda(this, 4),
            new ChannelsLambda(this, 5),
            new CategoryNameResolver(isLive, this),
            new ChannelLambda(categoryLogos, this)
        );
        binding.categoryList.setAdapter(picker);
    }

    // ── showCatchupDialog ─────────────────────────────────────────────────────
    public final void showCatchupDialog(final Channel channel) {
        // Four preset windows. The first number grows with the label (60, 120, 240, 1440), while
        // the second is 60 for the shortest and 120 for the others.
        final List options = ArraysKt.asList(new CatchupWindow[]{
            new CatchupWindow(getString(R.string.catch_up_1h), getString(R.string.catch_up_1h_desc), 60, 60),
            new CatchupWindow(getString(R.string.catch_up_2h), getString(R.string.catch_up_2h_desc), 120, 120),
            new CatchupWindow(getString(R.string.catch_up_4h), getString(R.string.catch_up_4h_desc), 240, 120),
            new CatchupWindow(getString(R.string.catch_up_24h), getString(R.string.catch_up_24h_desc), 1440, 120)
        });

        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(this.dp(500));
        root.setPadding(this.dp(18), this.dp(16), this.dp(18), this.dp(18));
        root.setBackgroundResource(R.drawable.dialog_panel_background);

        final LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        final ImageView logo = new ImageView(this);
        BrandingManager.loadLogo(this, logo);
        logo.setAdjustViewBounds(true);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        header.addView(logo, new LinearLayout.LayoutParams(this.dp(106), this.dp(42)));

        final TextView heading = new TextView(this);
        heading.setText(getString(R.string.catch_up));
        heading.setTextColor(getColor(R.color.primary_text));
        heading.setTextSize(20.0f);
        heading.setTypeface(heading.getTypeface(), Typeface.BOLD);
        heading.setPadding(this.dp(12), 0, 0, 0);
        header.addView(heading, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        root.addView(header);

        final TextView channelName = new TextView(this);
        channelName.setText(channel.name);
        channelName.setTextColor(getColor(R.color.muted_text));
        channelName.setTextSize(12.0f);
        channelName.setMaxLines(1);
        channelName.setEllipsize(TextUtils.TruncateAt.END);
        channelName.setPadding(0, this.dp(8), 0, this.dp(10));
        root.addView(channelName);

        for (final CatchupWindow window : (Iterable<CatchupWindow>) options) {
            final MaterialButton button = new MaterialButton(this, null);
            button.setText(window.title + "\n" + window.subtitle);
            button.setAllCaps(false);
            button.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setTextColor(getColor(R.color.primary_text));
            button.setTextSize(12.0f);
            button.setMinHeight(this.dp(62));
            button.setInsetTop(0);
            button.setInsetBottom(0);
            button.setIcon(getDrawable(R.drawable.ic_catch_up));
            button.setIconTint(ColorStateList.valueOf(getColor(R.color.accent)));
            button.setIconPadding(this.dp(10));
            button.setPadding(this.dp(14), this.dp(8), this.dp(14), this.dp(8));
            button.setBackgroundResource(R.drawable.bg_dialog_item);
            // Each window button passes the channel, its window and the dialog to
            // DialogClickListener.
            button.setOnClickListener(new DialogClickListener(this, channel, window, dialog));
            final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.topMargin = this.dp(8);
            root.addView(button, buttonParams);
        }

        final TextView hint = new TextView(this);
        hint.setText(getString(R.string.catch_up_hint));
        hint.setTextColor(getColor(R.color.muted_text));
        hint.setTextSize(11.0f);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, this.dp(12), 0, 0);
        root.addView(hint);

        final MaterialButton closeButton = new MaterialButton(this, null);
        closeButton.setText(getString(R.string.close));
        closeButton.setAllCaps(false);
        closeButton.setMinHeight(0);
        closeButton.setMinWidth(0);
        closeButton.setMinimumWidth(0);
        closeButton.setInsetTop(0);
        closeButton.setInsetBottom(0);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextColor(getColor(R.color.text_on_accent));
        closeButton.setTextSize(11.0f);
        closeButton.setMaxLines(1);
        closeButton.setTypeface(closeButton.getTypeface(), Typeface.BOLD);
        closeButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.accent)));
        closeButton.setOnClickListener(new DialogDismissClickListener(dialog, 0));
        final LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(this.dp(90), this.dp(32));
        closeParams.gravity = Gravity.END;
        closeParams.topMargin = this.dp(10);
        root.addView(closeButton, closeParams);

        dialog.setView(AppUtils.wrapInScrollView(this, root));
        AppUtils.setDialogWidth(this, dialog);
    }

    // ── showLockCodeDialog ────────────────────────────────────────────────────
    public final void showLockCodeDialog(final String title, final Function1 onSuccess) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(this.dp(16), this.dp(14), this.dp(16), this.dp(16));
        root.setBackgroundResource(R.drawable.bg_lock_dialog);

        final TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(getColor(R.color.primary_text));
        titleView.setTextSize(16.0f);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        root.addView(titleView);

        final EditText codeInput = new EditText(this);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        codeInput.setHint("Lock code");
        codeInput.setTextColor(getColor(R.color.primary_text));
        codeInput.setHintTextColor(getColor(R.color.muted_text));
        codeInput.setSingleLine(true);
        codeInput.setPadding(this.dp(12), 0, this.dp(12), 0);
        codeInput.setMinHeight(this.dp(42));
        codeInput.setBackgroundResource(R.drawable.bg_dialog_item);
        final LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.dp(42));
        inputParams.topMargin = this.dp(10);
        root.addView(codeInput, inputParams);

        final LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        final MaterialButton cancelButton = new MaterialButton(this, null);
        cancelButton.setText("Cancel");
        cancelButton.setAllCaps(false);
        cancelButton.setMinHeight(0);
        cancelButton.setOnClickListener(new DialogDismissClickListener(dialog, 4));
        buttonRow.addView(cancelButton, new LinearLayout.LayoutParams(this.dp(104), this.dp(38)));

        final MaterialButton okButton = new MaterialButton(this, null);
        okButton.setText("OK");
        okButton.setAllCaps(false);
        okButton.setMinHeight(0);
        okButton.setTextColor(getColor(R.color.text_on_accent));
        okButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.accent)));
        okButton.setOnClickListener(new DialogClickListener(codeInput, this, dialog, onSuccess));
        final ViewGroup.MarginLayoutParams okParams = new LinearLayout.LayoutParams(this.dp(104), this.dp(38));
        okParams.setMarginStart(this.dp(8));
        buttonRow.addView(okButton, okParams);

        final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = this.dp(10);
        root.addView(buttonRow, rowParams);

        dialog.setView(AppUtils.wrapInScrollView(this, root));
        AppUtils.setDialogWidth(this, dialog);
    }

    // ── showOptionsDialog ─────────────────────────────────────────────────────
    public final void showOptionsDialog(final String title, final String subtitle, final List actions) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(this.dp(470));
        root.setPadding(this.dp(18), this.dp(16), this.dp(18), this.dp(18));
        root.setBackgroundResource(R.drawable.dialog_panel_background);

        final TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(getColor(R.color.primary_text));
        titleView.setTextSize(19.0f);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        root.addView(titleView);

        final TextView subtitleView = new TextView(this);
        subtitleView.setText(subtitle);
        subtitleView.setTextColor(getColor(R.color.muted_text));
        subtitleView.setTextSize(12.0f);
        subtitleView.setMaxLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setPadding(0, this.dp(4), 0, this.dp(8));
        root.addView(subtitleView);

        for (final PlayerMenuAction action : (List<PlayerMenuAction>) actions) {
            final MaterialButton button = new MaterialButton(this, null);
            button.setText(action.title + "\n" + action.subtitle);
            button.setAllCaps(false);
            button.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setTextColor(getColor(R.color.primary_text));
            button.setTextSize(12.0f);
            button.setMinHeight(this.dp(58));
            button.setInsetTop(0);
            button.setInsetBottom(0);
            button.setIcon(getDrawable(action.iconRes));
            button.setIconTint(ColorStateList.valueOf(getColor(R.color.accent)));
            button.setIconPadding(this.dp(10));
            button.setPadding(this.dp(14), this.dp(8), this.dp(14), this.dp(8));
            button.setBackgroundResource(R.drawable.bg_dialog_item);
            button.setOnClickListener(new DialogActionClickListener(dialog, 0, action));
            final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.topMargin = this.dp(8);
            root.addView(button, buttonParams);
        }

        final MaterialButton closeButton = new MaterialButton(this, null);
        closeButton.setText(getString(R.string.cancel));
        closeButton.setAllCaps(false);
        closeButton.setMinHeight(0);
        closeButton.setTextColor(getColor(R.color.text_on_accent));
        closeButton.setTextSize(12.0f);
        closeButton.setTypeface(closeButton.getTypeface(), Typeface.BOLD);
        closeButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.accent)));
        closeButton.setOnClickListener(new DialogDismissClickListener(dialog, 3));
        final LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(this.dp(118), this.dp(38));
        closeParams.gravity = Gravity.END;
        closeParams.topMargin = this.dp(12);
        root.addView(closeButton, closeParams);

        dialog.setView(AppUtils.wrapInScrollView(this, root));
        AppUtils.setDialogWidth(this, dialog);
    }

    // ── playChannel ───────────────────────────────────────────────────────────
    public final void playChannel(final List list, final int requested) {
        // The requested index is clamped into the list, so 7 on a three-item list plays index 2.
        // The list must not be empty: with lastIndex -1 the range is invalid and coerceIn throws.
        final int index = RangesKt.coerceIn(requested, 0, CollectionsKt.getLastIndex(list));
        final Channel channel = (Channel) list.get(index);
        // The play is recorded first. Queue, index and section are then published in PlaylistCache
        // before PlayerActivity starts, so they are set when the player opens.
        Navigator.record(this, section, channel);
        PlaylistCache.playQueue = list;
        PlaylistCache.queueIndex = index;
        PlaylistCache.queueSection = section;
        final Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("stream", channel.streamUrl);
        intent.putExtra("name", channel.name);
        intent.putExtra("media_type", channel.mediaType);
        this.startActivity(intent);
    }

    // ── Static helpers ────────────────────────────────────────────────────────
    public static final void downloadEpisode(final ChannelsActivity activity, final Channel episode) {
        final Toast toast;
        if (StringsKt.isBlank(episode.streamUrl)) {
            toast = Toast.makeText(activity, "Open the series first to download an episode.", Toast.LENGTH_LONG);
        } else {
            final String url = StringsKt.substringBefore(episode.streamUrl, '|', episode.streamUrl);
            if (StringsKt.startsWith(url, "http://", true) || StringsKt.startsWith(url, "https://", true)) {
                final Pattern unsafeChars = Pattern.compile("[^\\w.\\- ]");
                final String title = episode.name;
                // Each character other than a word character, dot, hyphen or space becomes '_',
                // and the result is cut to 80 characters. "Ep 1: Pilot" becomes "Ep 1_ Pilot", and
                // a blank result becomes "download".
                String fileName = unsafeChars.matcher(title).replaceAll("_");
                fileName = StringsKt.take(fileName, 80);
                if (StringsKt.isBlank(fileName)) fileName = "download";
                String ext = StringsKt.substringBefore(StringsKt.substringAfterLast(url, '.', "mp4"), '?', StringsKt.substringAfterLast(url, '.', "mp4"));
                final int extLength = ext.length();
                // The extension must be 2 to 5 characters, otherwise "mp4" is used. "/v/a.mkv?t=1"
                // gives "mkv"; a URL with no dot gives "mp4" as the default.
                if (2 > extLength || extLength >= 6) ext = null;
                if (ext == null) ext = "mp4";

                final DownloadManager.Request baseRequest = new DownloadManager.Request(Uri.parse(url)).setTitle(title);
                String appName = BrandingManager.getSettings(activity).appName;
                // The description falls back from the branding name to the default app name
                // resource, and then to "IPTV Player" if both are blank.
                if (StringsKt.isBlank(appName)) appName = activity.getString(R.string.default_app_name);
                final DownloadManager.Request request = baseRequest
                    .setDescription((StringsKt.isBlank(appName) ? "IPTV Player" : appName).concat(" download"))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS,
                        fileName + "." + ext);
                activity.getSystemService(DownloadManager.class).enqueue(request);
                toast = Toast.makeText(activity, "Download started", Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(activity, "Download supports http/https links only.", Toast.LENGTH_LONG);
            }
        }
        toast.show();
    }

    // ── checkLockCode ─────────────────────────────────────────────────────────
    public static final void checkLockCode(final ChannelsActivity activity, final Function0 action) {
        final String code = CookieStore.getProfile(activity, CookieStore.INSTANCE.readStore(activity)).optString("lockCode");
        // With a stored lockCode the action runs at once. Without one, a "Create lock code" dialog
        // appears, and ChannelLambda receives the action.
        if (!StringsKt.isBlank(code))
            action.invoke();
        else
            activity.showLockCodeDialog("Create lock code", new ChannelLambda(activity, action, 0));
    }

    public static String appendSource(final String url, final String stream) {
        // Takes everything after the stream's first '|'. It is added only when non-blank and when
        // the URL has no '|' yet, so suffixes are not doubled. Example: stream "s|k=v" with url
        // "u" gives "u|k=v".
        final String src = StringsKt.substringAfter(stream, '|', "");
        return !StringsKt.isBlank(src) && !StringsKt.contains(url, '|', false) ? url + "|" + src : url;
    }

    public static String formatDate(final Date date, final String pattern, final TimeZone timeZone) {
        // Locale.US keeps the digits ASCII whatever the device language is; the zone is set per
        // call.
        final DateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    public static String urlEncode(final String value) {
        try {
            // Form encoding, so a space becomes '+'. A checked exception is rethrown through
            // sneakyThrow without wrapping.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String episodeTitle(final Channel episode) {
        // Parses names like "Show S01E05 - Pilot" into "E05  Pilot": the number is padded to two
        // digits and the title comes after " - ". Without a match, the number comes from
        // parseEpisodeNumber and the title is the text after the first " - ", or the whole name.
        final MatchResult match = new Regex("S\\d{1,3}E(\\d{1,3})\\s*-\\s*(.+)$").find(episode.name, 0);
        String numberText;
        Integer parsed;
        final int number;
        if (match != null && (numberText = CollectionsKt.getOrNull(match.getGroupValues(), 1)) != null
                && (parsed = StringsKt.toIntOrNull(numberText)) != null) {
            number = parsed;
        } else {
            number = parseEpisodeNumber(episode);
        }
        String titleText;
        String name;
        if (match != null && (titleText = CollectionsKt.getOrNull(match.getGroupValues(), 2)) != null) {
            name = StringsKt.trim(titleText).toString();
        } else {
            name = null;
        }
        if (name == null) name = "";
        if (StringsKt.isBlank(name)) name = StringsKt.substringAfter(episode.name, " - ", episode.name);
        return "E" + StringsKt.padStart(String.valueOf(number), 2, '0') + "  " + name;
    }

    public static int parseEpisodeNumber(final Channel episode) {
        final MatchResult match = new Regex("S\\d{1,3}E(\\d{1,3})").find(episode.name, 0);
        if (match != null) {
            final String digits = CollectionsKt.getOrNull(match.getGroupValues(), 1);
            if (digits != null) {
                final Integer number = StringsKt.toIntOrNull(digits);
                if (number != null) return number;
            }
        }
        // With no SxxEyy marker, the added value is used, clamped to 0 through Integer.MAX_VALUE,
        // so a negative value gives 0.
        return (int) RangesKt.coerceIn(episode.added, 0L, Integer.MAX_VALUE);
    }

    public static boolean matchesSelected(final Channel channel, final Set selected) {
        // An empty selection matches nothing. Otherwise the raw or normalized groupTitle or
        // categoryId must be in the set.
        if (selected.isEmpty()) return false;
        if (!selected.contains(channel.groupTitle)) {
            final String categoryId = channel.categoryId;
            if (!selected.contains(categoryId) && !selected.contains(normalizeName(channel.groupTitle))
                    && !selected.contains(normalizeName(categoryId))) return false;
        }
        return true;
    }

    public static String normalizeName(final String value) {
        final Locale locale = Locale.US;
        final String lower = value.toLowerCase(locale);
        // Lower-cases with Locale.US, turns each non-letter, non-digit run into one space, then
        // trims. "Sports-HD | UK" becomes "sports hd uk".
        return StringsKt.trim(NON_ALPHANUMERIC.replace(lower, " ")).toString();
    }

    public static String formatTime(final long epoch) {
        // Zero or negative times show as "--:--". Others use device-local HH:mm.
        if (epoch <= 0L) return "--:--";
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(epoch));
    }

    // API sources carry the account credentials in the playlist URL query
    public static EpgAccess loadCredentials() {
        // In api mode, username and password come from the playlist URL query, before any '|'. The
        // host is the stored host, or else the URL's scheme and authority, with "http" when the
        // scheme is blank. These are used only when all three are non-blank; otherwise the stored
        // host, username and password are returned.
        if (PlaylistCache.mode.equals("api")) {
            Object parsed;
            try {
                parsed = Uri.parse(StringsKt.substringBefore(PlaylistCache.m3uUrl, '|', PlaylistCache.m3uUrl));
            } catch (Throwable e) {
                parsed = AppUtils.wrapError(e);
            }
            // A parse failure leaves uri null, so username and password become "" and the stored
            // values are used.
            final Uri uri = (Uri) (parsed instanceof Uri ? parsed : null);
            String host = StringsKt.trimEnd(PlaylistCache.host, '/');
            if (StringsKt.isBlank(host)) {
                String scheme = uri != null ? uri.getScheme() : null;
                if (scheme == null) scheme = "";
                if (StringsKt.isBlank(scheme)) scheme = "http";
                String authority = uri != null ? uri.getEncodedAuthority() : null;
                if (authority == null) authority = "";
                host = StringsKt.isBlank(authority) ? "" : scheme + "://" + authority;
            }
            String username = uri != null ? uri.getQueryParameter("username") : null;
            if (username == null) username = "";
            String password = uri != null ? uri.getQueryParameter("password") : null;
            if (password == null) password = "";
            if (!StringsKt.isBlank(host) && !StringsKt.isBlank(username) && !StringsKt.isBlank(password)) {
                return new EpgAccess(host, username, password);
            }
        }
        return new EpgAccess(StringsKt.trimEnd(PlaylistCache.host, '/'), PlaylistCache.username, PlaylistCache.password);
    }

    /**
     * The cast to T is unchecked, so the original throwable is rethrown as is. Declaring a
     * RuntimeException return lets callers write "throw sneakyThrow(t)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
