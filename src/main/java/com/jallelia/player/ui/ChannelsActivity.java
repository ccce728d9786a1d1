package com.jallelia.player.ui;

import app.player.ClickHandler;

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
import app.player.ScrollToChannel;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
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
    public static final Regex LANGUAGE_PREFIX  = new Regex("^\\s*[A-Za-z]{2,3}\\s*[|:\\-]\\s*");

    // ── State ─────────────────────────────────────────────────────────────────
    public ChannelsLayoutBinding binding;
    public ChannelAdapter adapter;
    public boolean lockCategory;
    public boolean pendingScroll;
    public boolean openHandled;
    public boolean initialFocusRequested;
    public Job loadJob;
    public final IptvClient repository = new IptvClient();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String  section  = "";
    public List    allItems;
    public List    aliases;
    public List    visibleItems;
    public String  category;
    public String  sortOrder;
    public String  openId;
    public Map     logos;
    public final List sortOptions;

    public ChannelsActivity() {
        allItems     = CollectionsKt.emptyList();
        aliases      = CollectionsKt.emptyList();
        visibleItems = CollectionsKt.emptyList();
        category  = "All Categories";
        sortOrder = "Original Order";
        openId    = "";
        logos     = MapsKt.emptyMap();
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
        AppUtils.applySavedLanguage(this);
        super.onCreate(savedInstanceState);
        final View view = this.getLayoutInflater().inflate(R.layout.activity_channels, null, false);

        // Look up the layout's views in order; the first missing one is reported
        ChannelsLayoutBinding inflated = null;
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
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        final ChannelsLayoutBinding binding = inflated;
        this.binding = binding;
        this.setContentView(view);
        AppUtils.makeEdgeToEdge(this);

        // Background
        ArtworkCache.loadImage(BrandingManager.getBrandingString(this, "login_background"),
            binding.ivBackground, 0,
            ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP, 1280, null, true, 64);

        // Read intent extras
        String sec = this.getIntent().getStringExtra("section");
        if (sec == null) sec = "";
        this.setTitle(StringsKt.isBlank(sec) ? "Channels" : sec);
        section  = this.getIntent().getStringExtra("section");
        if (section == null) section = "";
        openId   = this.getIntent().getStringExtra("open_id");
        if (openId == null) openId = "";
        String initial = this.getIntent().getStringExtra("initial_category");
        if (initial == null) initial = "";
        category = StringsKt.isBlank(initial) ? "All Categories" : initial;
        lockCategory = this.getIntent().getBooleanExtra("lock_category", false) && !Intrinsics.areEqual(category, "All Categories");

        if (lockCategory) {
            binding.header.setVisibility(View.GONE);
            String custom = this.getIntent().getStringExtra("custom_title");
            if (custom == null) custom = "";
            if (!StringsKt.isBlank(custom)) this.setTitle(custom);
        }

        // Source data
        allItems = itemsForSection(section);
        aliases  = categoriesForSection(section);

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new CategoriesLoader(this, null));

        // Setup header labels
        String heading = "";
        if (lockCategory) {
            final String custom = this.getIntent().getStringExtra("custom_title");
            if (custom != null) heading = custom;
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
        int cols;
        if (!Intrinsics.areEqual(section, "EPG")) {
            final int widthDp = this.getResources().getConfiguration().screenWidthDp;
            final boolean posterSection = !Intrinsics.areEqual(section, "LIVE") && !Intrinsics.areEqual(section, "CATCHUP")
                && !Intrinsics.areEqual(section, "EPG") && !Intrinsics.areEqual(section, "RADIO");
            cols = 5;
            if (widthDp >= 1000) {
                if (posterSection) cols = 6;
            } else if (widthDp < 760) {
                if (widthDp >= 560) {
                    cols = posterSection ? 4 : 3;
                } else if (widthDp < 420) {
                    cols = 1;
                } else if (!posterSection) {
                    cols = 2;
                } else {
                    cols = 3;
                }
            } else if (!posterSection) {
                cols = 4;
            }
        } else {
            cols = 1;
        }
        final GridLayoutManager gm = new GridLayoutManager(this, cols);
        binding.itemGrid.setLayoutManager(gm);
        binding.itemGrid.setHasFixedSize(true);
        binding.itemGrid.setItemAnimator(null);
        binding.itemGrid.setItemViewCacheSize(24);
        // Keep focused cards from being clipped by the grid bounds
        binding.itemGrid.setClipChildren(false);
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
            new ClickHandler(2, this)
        );
        binding.itemGrid.setAdapter(adapter);

        // Category list
        binding.categoryList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.categoryList.setHasFixedSize(true);
        binding.categoryList.setItemAnimator(null);
        binding.categoryList.setItemViewCacheSize(24);
        populateCategories();

        // Sort spinner
        final ArrayList<String> sortLabels = new ArrayList<>(sortOptions.size());
        for (final SortChoice choice : (Iterable<SortChoice>) sortOptions) sortLabels.add(choice.label);
        final ArrayAdapter sortAdapter = new LabeledArrayAdapter(this, sortLabels);
        sortAdapter.setDropDownViewResource(R.layout.item_sort_spinner_dropdown);
        binding.sortSpinner.setAdapter(sortAdapter);
        binding.sortSpinner.setPopupBackgroundResource(R.color.popup_background);
        binding.sortSpinner.setOnItemSelectedListener(new CategorySpinnerListener(0, this));

        // Search
        binding.searchInput.addTextChangedListener(new SearchTextWatcher(this));

        applyFilters();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.makeEdgeToEdge(this);
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) AppUtils.makeEdgeToEdge(this);
    }

    @Override
    public final void onDestroy() {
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
            final Iterable keys = SetsKt.setOf(names);
            final ArrayList nonBlank = new ArrayList<>();
            for (final Object key : keys) {
                if (!StringsKt.isBlank((String) key)) nonBlank.add(key);
            }
            final Iterable keySet = CollectionsKt.toSet(nonBlank);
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
        final String query = StringsKt.trim(raw == null ? "" : raw).toString().toLowerCase(Locale.ROOT);
        final CookieStore store = CookieStore.INSTANCE;
        final Set<String> recentIds    = store.getValues(this, "recent", section);
        final Set<String> favoriteIds  = store.getValues(this, "favorites", section);
        final Set<String> hiddenItems  = store.getValues(this, "hiddenItems", section);
        final Set<String> hiddenCats   = expandNames(store.getValues(this, "hiddenCategories", section));

        // Recent items saved in the profile store
        final JSONObject recentItems = CookieStore.getProfile(this, store.readStore(this)).optJSONObject("recentItems");
        final JSONArray  backupArr  = recentItems != null ? recentItems.optJSONArray(section) : null;
        final List backupItems;
        if (backupArr == null) backupItems = CollectionsKt.emptyList();
        else {
            final ArrayList<Channel> tmp = new ArrayList<>(backupArr.length());
            final int length = backupArr.length();
            for (int i = 0; i < length; i++) {
                final JSONObject o = backupArr.optJSONObject(i);
                if (o != null) {
                    final String oid = o.optString("id"), oname = o.optString("name");
                    Channel ch = null;
                    if (!StringsKt.isBlank(oid) && !StringsKt.isBlank(oname)) {
                        final String streamUrl = o.optString("streamUrl");
                        final String groupTitle = o.optString("groupTitle");
                        String mediaType = o.optString("mediaType");
                        if (StringsKt.isBlank(mediaType)) mediaType = "live";
                        ch = new Channel(oid, oname, streamUrl, groupTitle, mediaType,
                            o.optString("categoryId"), o.optLong("added", 0L), o.optString("logoUrl"),
                            o.optString("epgId"), o.optBoolean("hasCatchup", false),
                            o.optInt("catchupDays", 0), o.optString("catchupSource"),
                            (float) o.optDouble("rating", 0.0));
                    }
                    if (ch != null) tmp.add(ch);
                }
            }
            backupItems = tmp;
        }

        final List baseItems;
        if (backupItems.isEmpty()) {
            final ArrayList<Channel> tmp2 = new ArrayList<>();
            for (final Channel ch : (List<Channel>) allItems) if (recentIds.contains(ch.id)) tmp2.add(ch);
            baseItems = tmp2;
        } else {
            final LinkedHashMap<String, Channel> merged = new LinkedHashMap<>();
            for (final Channel bi : (List<Channel>) backupItems) if (!StringsKt.isBlank(bi.id)) merged.put(bi.id, bi);
            final ArrayList<Channel> fromAll = new ArrayList<>();
            for (final Channel ai : (List<Channel>) allItems) if (recentIds.contains(ai.id)) fromAll.add(ai);
            for (final Channel ci : fromAll) merged.putIfAbsent(ci.id, ci);
            final Collection<Channel> values = merged.values();
            baseItems = CollectionsKt.toList(values);
        }

        final boolean recentMode   = Intrinsics.areEqual(category, "Continue Watching");
        final boolean justAddedMode = Intrinsics.areEqual(category, "Just Added");
        final List allSnapshot  = allItems;
        final String categorySnapshot = category;
        final Set expandedCat = StringsKt.isBlank(categorySnapshot) ? SetsKt.emptySet()
            : expandNames(Collections.singleton(categorySnapshot));
        final String sortSnapshot = sortOrder;
        final Map logosSnapshot = logos;

        // Cancel previous loader
        final Job oldJob = loadJob;
        if (oldJob != null) oldJob.cancel((java.util.concurrent.CancellationException) null);

        binding.countLabel.setText(getString(R.string.loading_items));

        loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new ChannelsLoader(this, query, recentIds, favoriteIds, hiddenItems, hiddenCats,
                baseItems, recentMode, justAddedMode, categorySnapshot, expandedCat,
                sortSnapshot, allSnapshot, logosSnapshot, null));
    }

    // ── Catchup URL ───────────────────────────────────────────────────────────
    public final String buildStreamUrl(final Channel ch, final int startMin, final int durMin) {
        final Date pre = new Date(System.currentTimeMillis() - startMin * 60000L);
        final String utc  = formatDate(pre, "yyyy-MM-dd:HH-mm", TimeZone.getTimeZone("UTC"));
        final String lutc = formatDate(pre, "yyyy-MM-dd:HH-mm", TimeZone.getDefault());
        String tpl = StringsKt.trim(ch.catchupSource).toString();
        String id = ch.id;
        final String stream = ch.streamUrl;

        if (!StringsKt.isBlank(tpl)) {
            final String base = StringsKt.substringBefore(stream, '|', stream);
            final EpgAccess creds = loadCredentials();
            if (!StringsKt.startsWith(tpl, "http://", true) && !StringsKt.startsWith(tpl, "https://", true)) {
                if (StringsKt.startsWith(tpl, "?", false)) {
                    tpl = StringsKt.substringBefore(base, '?', base).concat(tpl);
                } else if (StringsKt.startsWith(tpl, "&", false)) {
                    tpl = base + (StringsKt.contains(base, '?', false) ? "&" : "?") + StringsKt.removePrefix(tpl, "&");
                } else if (StringsKt.startsWith(tpl, "/", false) && !StringsKt.isBlank(creds.host)) {
                    tpl = StringsKt.trimEnd(creds.host, '/').concat(tpl);
                } else {
                    Object resolved;
                    try {
                        resolved = new URI(base).resolve(tpl).toString();
                    } catch (Throwable e) {
                        resolved = AppUtils.wrapError(e);
                    }
                    if (resolved instanceof String) tpl = (String) resolved;
                }
            }
            if (StringsKt.startsWith(tpl, "http://", true) || StringsKt.startsWith(tpl, "https://", true)) {
                // Replace placeholders
                tpl = StringsKt.replace(tpl, "&amp;",     "&", false);
                tpl = StringsKt.replace(tpl, "{utc}",    utc, false);
                tpl = StringsKt.replace(tpl, "{lutc}",   lutc, false);
                tpl = StringsKt.replace(tpl, "${start}", utc, false);
                tpl = StringsKt.replace(tpl, "{start}",  utc, false);
                tpl = StringsKt.replace(tpl, "${timestamp}", String.valueOf(pre.getTime() / 1000L), false);
                tpl = StringsKt.replace(tpl, "{timestamp}",  String.valueOf(pre.getTime() / 1000L), false);
                tpl = StringsKt.replace(tpl, "${duration}",  String.valueOf(durMin), false);
                tpl = StringsKt.replace(tpl, "{duration}",   String.valueOf(durMin), false);
                tpl = StringsKt.replace(tpl, "${offset}",    String.valueOf(startMin), false);
                tpl = StringsKt.replace(tpl, "{offset}",     String.valueOf(startMin), false);
                tpl = StringsKt.replace(tpl, "${channel_id}",urlEncode(id), false);
                tpl = StringsKt.replace(tpl, "{channel_id}", urlEncode(id), false);
                tpl = StringsKt.replace(tpl, "${stream_id}", urlEncode(id), false);
                tpl = StringsKt.replace(tpl, "{stream_id}",  urlEncode(id), false);
                tpl = StringsKt.replace(tpl, "${channel}",   urlEncode(id), false);
                tpl = StringsKt.replace(tpl, "{channel}",    urlEncode(id), false);

                tpl = new Regex("\\{utc:([^}]+)}").replace(tpl, new DateMatchLambda(this, pre, 0));
                tpl = new Regex("\\{lutc:([^}]+)}").replace(tpl, new DateMatchLambda(this, pre, 1));
                return appendSource(tpl, stream);
            }
        }

        final EpgAccess creds2 = loadCredentials();
        if (!StringsKt.isBlank(creds2.host)
                && !StringsKt.isBlank(creds2.username)
                && !StringsKt.isBlank(creds2.password)) {
            final String base2 = StringsKt.substringBefore(StringsKt.substringBefore(stream, '|', stream), '?', StringsKt.substringBefore(stream, '|', stream));
            String ext = StringsKt.substringAfterLast(base2, '.', "ts");
            if (!Pattern.compile("[a-zA-Z0-9]{1,5}").matcher(ext).matches()) ext = null;
            if (ext == null) ext = "ts";
            final String cid = StringsKt.substringBefore(id, '?', id);
            final int dot = StringsKt.indexOf(cid, '.', 0, false);
            id = dot != -1 ? cid.substring(0, dot) : cid;
            return appendSource(StringsKt.trimEnd(creds2.host, '/') + "/timeshift/"
                + urlEncode(creds2.username) + "/"
                + urlEncode(creds2.password) + "/"
                + durMin + "/" + utc + "/" + urlEncode(id) + "." + ext, stream);
        }
        return "";
    }

    // ── Categories per section ────────────────────────────────────────────────
    public final List categoriesForSection(final String sec) {
        List result;
        switch (sec) {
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

    public final LinkedHashSet expandNames(final Set raw) {
        final LinkedHashSet<String> out = new LinkedHashSet<>();
        for (final String r : (Set<String>) raw) {
            final String norm = normalizeName(r);
            out.add(r);
            if (!StringsKt.isBlank(norm)) out.add(norm);
            for (final CategoryInfo ci : (List<CategoryInfo>) aliases) {
                if (!Intrinsics.areEqual(ci.id, r) && !Intrinsics.areEqual(ci.name, r)
                        && !Intrinsics.areEqual(normalizeName(ci.id), norm)
                        && !Intrinsics.areEqual(normalizeName(ci.name), norm)) continue;
                out.add(ci.id); out.add(ci.name);
                final String a = normalizeName(ci.id);
                if (!StringsKt.isBlank(a)) out.add(a);
                final String b = normalizeName(ci.name);
                if (!StringsKt.isBlank(b)) out.add(b);
            }
        }
        return out;
    }

    // ── Items per section ─────────────────────────────────────────────────────
    public final List itemsForSection(final String sec) {
        List result = CollectionsKt.emptyList();
        switch (sec) {
            case "MOVIES":
                result = PlaylistCache.movies;
                break;
            case "SERIES":
                result = PlaylistCache.series;
                break;
            case "EPG": {
                final ArrayList<Channel> out = new ArrayList<>();
                result = out;
                for (final Channel ch : (List<Channel>) PlaylistCache.live) if (!epgForChannel(ch).isEmpty()) out.add(ch);
                break;
            }
            case "LIVE":
                result = PlaylistCache.live;
                break;
            case "LOCAL": {
                final File dir = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir == null) break;
                final Set ext = SetsKt.setOf(new String[]{"mp4", "mkv", "m3u8", "ts", "avi",
                        "mov", "webm", "mp3", "aac", "m4a"});
                final File[] files = dir.listFiles();
                final List local;
                if (files != null) {
                    final Sequence fileSequence = files.length == 0 ? SequencesKt.emptySequence() : ArraysKt.asSequence(files);
                    final Sequence media = SequencesKt.filter(fileSequence, new FileExtensionFilter(0, ext));
                    final Sequence sorted = SequencesKt.sortedWith(media, new ChannelComparator(7));
                    local = SequencesKt.toList(SequencesKt.map(sorted, new ChannelsLambda(this, 0)));
                } else {
                    local = null;
                }
                if (local == null) break;
                result = local;
                break;
            }
            case "RADIO":
                result = PlaylistCache.radio;
                break;
            case "CATCHUP": {
                final ArrayList<Channel> out2 = new ArrayList<>();
                result = out2;
                for (final Channel ch : (List<Channel>) PlaylistCache.live) if (ch.hasCatchup) out2.add(ch);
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

    public final List epgForChannel(final Channel channel) {
        for (final Object key : (Iterable) repository.channelKeys(channel)) {
            final List epgList = (List) PlaylistCache.epgByChannel.get((String) key);
            if (epgList != null && !epgList.isEmpty()) {
                return epgList;
            }
        }
        return CollectionsKt.emptyList();
    }

    public final LinearLayout createSectionRow(final String title, final ListView list) {
        final LinearLayout col = new LinearLayout(this);
        col.setOrientation(LinearLayout.VERTICAL);
        final TextView label = new TextView(this);
        label.setText(title);
        label.setTextColor(this.getColor(R.color.accent));
        label.setTextSize(11.0f);
        label.setTypeface(label.getTypeface(), 1);
        label.setPadding(0, 0, 0, this.dp(6));
        col.addView(label);
        col.addView(list, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        return col;
    }

    // ── playItem ──────────────────────────────────────────────────────────────
    public final void playItem(final Channel channel) {
        if (Intrinsics.areEqual(section, "EPG")) {
            final long now = System.currentTimeMillis();
            final ArrayList<EpgProgram> current = new ArrayList<>();
            for (final Object item : (Iterable) epgForChannel(channel)) {
                if (((EpgProgram) item).endEpochMillis >= now - 30000L) current.add((EpgProgram) item);
            }
            final List upcoming = CollectionsKt.sortedWith(current, new SortComparator(0));
            if (upcoming.isEmpty()) {
                AppUtils.showToast(this, "No EPG data for this channel.", Toast.LENGTH_LONG);
                return;
            }

            final AlertDialog dlg = new AlertDialog.Builder(this).create();

            final LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            int epgWidth = Math.min(this.dp(620), root.getResources().getDisplayMetrics().widthPixels - this.dp(48));
            epgWidth = Math.max(epgWidth, this.dp(360));
            root.setMinimumWidth(epgWidth);
            root.setPadding(this.dp(18), this.dp(16), this.dp(18), this.dp(18));
            root.setBackgroundResource(R.drawable.dialog_panel_background);

            final LinearLayout header = new LinearLayout(this);
            header.setOrientation(LinearLayout.HORIZONTAL);
            header.setGravity(16);
            final ImageView badge = new ImageView(this);
            BrandingManager.loadLogo(this, badge);
            badge.setAdjustViewBounds(true);
            badge.setScaleType(ImageView.ScaleType.FIT_CENTER);
            header.addView(badge, new LinearLayout.LayoutParams(this.dp(110), this.dp(44)));

            final TextView title = new TextView(this);
            title.setText(channel.name);
            title.setTextColor(this.getColor(R.color.primary_text));
            title.setTextSize(19.0f);
            title.setTypeface(title.getTypeface(), 1);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setPadding(this.dp(14), 0, 0, 0);
            header.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0f));
            root.addView(header);

            final TextView sub = new TextView(this);
            sub.setText(channel.hasCatchup
                ? "Tap a past program to replay it (Catch Up) or an upcoming one for a reminder"
                : "Program guide  |  Tap an upcoming program for a reminder");
            sub.setTextColor(this.getColor(R.color.accent));
            sub.setTextSize(12.0f);
            sub.setPadding(0, this.dp(8), 0, this.dp(8));
            root.addView(sub);

            final LinearLayout list = new LinearLayout(this);
            list.setOrientation(LinearLayout.VERTICAL);
            for (final EpgProgram prog : (List<EpgProgram>) upcoming) {
                final long pStart = prog.startEpochMillis;
                final long pEnd = prog.endEpochMillis;
                final boolean isLive = now <= pEnd && pStart <= now;
                final MaterialButton btn = new MaterialButton(this, null);
                btn.setText((isLive ? "NOW  " : "") + formatTime(prog.startEpochMillis) + "-" + formatTime(pEnd) + "  " + prog.title);
                btn.setAllCaps(false);
                btn.setTextAlignment(2);
                btn.setGravity(16);
                btn.setTextColor(this.getColor(isLive ? R.color.accent : R.color.primary_text));
                btn.setTextSize(12.0f);
                btn.setMinHeight(this.dp(44));
                btn.setInsetTop(0);
                btn.setInsetBottom(0);
                btn.setPadding(this.dp(12), this.dp(6), this.dp(12), this.dp(6));
                btn.setBackgroundResource(R.drawable.bg_dialog_item);
                btn.setOnClickListener(new ReminderClickListener(prog, now, channel, this, dlg));
                final LinearLayout.LayoutParams slParams = new LinearLayout.LayoutParams(-1, -2);
                slParams.bottomMargin = this.dp(6);
                list.addView(btn, slParams);
            }
            final ScrollView scroll = new ScrollView(this);
            scroll.setVerticalScrollBarEnabled(false);
            scroll.addView(list);
            final int maxH = RangesKt.coerceIn(this.getResources().getDisplayMetrics().heightPixels - this.dp(190), this.dp(150), this.dp(420));
            root.addView(scroll, new LinearLayout.LayoutParams(-1, maxH));

            final MaterialButton closeBtn = new MaterialButton(this, null);
            closeBtn.setText(this.getString(R.string.close));
            closeBtn.setAllCaps(false);
            closeBtn.setMinHeight(0);
            closeBtn.setInsetTop(0);
            closeBtn.setInsetBottom(0);
            closeBtn.setTextColor(this.getColor(R.color.text_on_accent));
            closeBtn.setTextSize(12.0f);
            closeBtn.setTypeface(closeBtn.getTypeface(), 1);
            closeBtn.setBackgroundTintList(ColorStateList.valueOf(this.getColor(R.color.accent)));
            closeBtn.setOnClickListener(new DialogDismissClickListener(dlg, 2));

            final LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(this.dp(118), this.dp(38));
            rp.gravity = 8388613;
            rp.topMargin = this.dp(10);
            root.addView(closeBtn, rp);

            dlg.setView(root);
            AppUtils.setDialogWidth(this, dlg);
            return;
        }

        if (Intrinsics.areEqual(section, "CATCHUP")) {
            showCatchupDialog(channel);
            return;
        }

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
                for (final Channel item2 : (List<Channel>) PlaylistCache.series) {
                    if (Intrinsics.areEqual(item2.name, channel.groupTitle)) { series = item2; break; }
                }
            }

            if (series == null) {
                playChannel(AppUtils.singletonListOf(channel), 0);
            } else {
                Toast.makeText(this, "Preparing next episodes...", Toast.LENGTH_SHORT).show();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new ScrollToChannel(this, channel, series, null));
            }
            return;
        }

        if (Intrinsics.areEqual(channel.mediaType, "series") && StringsKt.isBlank(channel.streamUrl)) {
            Toast.makeText(this, "Loading episodes...", Toast.LENGTH_SHORT).show();
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SeriesDialogBuilder(this, channel, null));
            return;
        }

        // Normal play
        final ArrayList<Channel> playable = new ArrayList<>();
        for (final Channel ci : (List<Channel>) visibleItems) if (!StringsKt.isBlank(ci.streamUrl)) playable.add(ci);
        int foundIdx = 0;
        final Iterator<Channel> playableIterator = playable.iterator();
        while (true) {
            if (!playableIterator.hasNext()) {
                foundIdx = -1;
                break;
            }
            if (Intrinsics.areEqual(playableIterator.next().id, channel.id)) break;
            foundIdx++;
        }
        final int idx = foundIdx < 0 ? 0 : foundIdx;
        if (playable.isEmpty()) { AppUtils.showToast(this, "No playable item found.", Toast.LENGTH_SHORT); return; }

        if (!Intrinsics.areEqual(section, "LOCAL") && (Intrinsics.areEqual(section, "MOVIES") || StringsKt.equals(channel.mediaType, "movie", true))) {
            // Show movie info dialog
            final AlertDialog dlg2 = new AlertDialog.Builder(this).create();
            final LinearLayout root2 = new LinearLayout(this);
            root2.setOrientation(LinearLayout.VERTICAL);
            int movieWidth = Math.min(this.dp(620), root2.getResources().getDisplayMetrics().widthPixels - this.dp(48));
            movieWidth = Math.max(movieWidth, this.dp(420));
            root2.setMinimumWidth(movieWidth);
            root2.setPadding(this.dp(18), this.dp(16), this.dp(18), this.dp(18));
            root2.setBackgroundResource(R.drawable.dialog_panel_background);

            final LinearLayout topRow = new LinearLayout(this);
            topRow.setOrientation(LinearLayout.HORIZONTAL);
            topRow.setGravity(16);
            final ImageView banner = new ImageView(this);
            banner.setBackgroundResource(R.drawable.bg_poster);
            banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            banner.setClipToOutline(true);
            BrandingManager.loadContentImage(this, channel.logoUrl, banner);
            topRow.addView(banner, new LinearLayout.LayoutParams(this.dp(150), this.dp(220)));

            final LinearLayout infoCol = new LinearLayout(this);
            infoCol.setOrientation(LinearLayout.VERTICAL);
            infoCol.setPadding(this.dp(16), 0, 0, 0);
            final TextView tv = new TextView(this);
            tv.setText(channel.name);
            tv.setTextColor(this.getColor(R.color.primary_text));
            tv.setTextSize(23.0f);
            tv.setTypeface(tv.getTypeface(), 1);
            tv.setMaxLines(2);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            final TextView genre = new TextView(this);
            final String group = channel.groupTitle;
            genre.setText(StringsKt.isBlank(group) ? "Movie" : group);
            genre.setTextColor(this.getColor(R.color.accent));
            genre.setTextSize(12.0f);
            genre.setTypeface(genre.getTypeface(), 1);
            genre.setPadding(0, this.dp(6), 0, this.dp(8));
            final TextView desc = new TextView(this);
            desc.setText("Loading details...");
            desc.setTextColor(this.getColor(R.color.muted_text));
            desc.setTextSize(12.0f);
            desc.setLineSpacing(2.0f, 1.05f);
            infoCol.addView(tv);
            infoCol.addView(genre);
            infoCol.addView(desc, new LinearLayout.LayoutParams(-1, -2));
            topRow.addView(infoCol, new LinearLayout.LayoutParams(0, -2, 1.0f));
            root2.addView(topRow);

            final LinearLayout stats = new LinearLayout(this);
            stats.setOrientation(LinearLayout.VERTICAL);
            stats.setPadding(0, this.dp(12), 0, 0);

            final LinearLayout castSection = new LinearLayout(this);
            castSection.setOrientation(LinearLayout.VERTICAL);
            castSection.setVisibility(View.GONE);
            castSection.setPadding(0, this.dp(10), 0, 0);
            root2.addView(castSection);
            root2.addView(stats);

            final LinearLayout btnRow = new LinearLayout(this);
            btnRow.setOrientation(LinearLayout.HORIZONTAL);
            btnRow.setGravity(8388613);
            btnRow.setPadding(0, this.dp(12), 0, this.dp(2));

            final MaterialButton exitBtn = new MaterialButton(this, null);
            exitBtn.setText("Exit");
            exitBtn.setAllCaps(false);
            exitBtn.setMinHeight(0);
            exitBtn.setMinWidth(0);
            exitBtn.setMinimumWidth(0);
            exitBtn.setInsetTop(0);
            exitBtn.setInsetBottom(0);
            exitBtn.setGravity(17);
            exitBtn.setTextSize(11.0f);
            exitBtn.setMaxLines(1);
            exitBtn.setTextColor(this.getColor(R.color.primary_text));
            exitBtn.setBackgroundTintList(ColorStateList.valueOf(this.getColor(R.color.button_secondary)));
            exitBtn.setOnClickListener(new DialogDismissClickListener(dlg2, 1));
            btnRow.addView(exitBtn, new LinearLayout.LayoutParams(this.dp(82), this.dp(32)));

            final MaterialButton playBtn = new MaterialButton(this, null);
            playBtn.setText("Play");
            playBtn.setAllCaps(false);
            playBtn.setMinHeight(0);
            playBtn.setMinWidth(0);
            playBtn.setMinimumWidth(0);
            playBtn.setInsetTop(0);
            playBtn.setInsetBottom(0);
            playBtn.setGravity(17);
            playBtn.setTextSize(11.0f);
            playBtn.setMaxLines(1);
            playBtn.setTextColor(this.getColor(R.color.text_on_accent));
            playBtn.setTypeface(playBtn.getTypeface(), 1);
            playBtn.setIcon(this.getDrawable(R.drawable.ic_check));
            playBtn.setIconTint(ColorStateList.valueOf(this.getColor(R.color.text_on_accent)));
            playBtn.setIconPadding(this.dp(4));
            playBtn.setIconSize(this.dp(12));
            playBtn.setBackgroundTintList(ColorStateList.valueOf(this.getColor(R.color.accent)));
            playBtn.setOnClickListener(new QueuePlayClickListener(dlg2, this, playable, idx));
            final ViewGroup.MarginLayoutParams playParams = new LinearLayout.LayoutParams(this.dp(90), this.dp(32));
            playParams.setMarginStart(this.dp(8));
            btnRow.addView(playBtn, playParams);
            root2.addView(btnRow);

            dlg2.setView(AppUtils.wrapInScrollView(this, root2));
            AppUtils.setDialogWidth(this, dlg2);
            playBtn.requestFocus();
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new MovieDetailBinder(tv, this, banner, genre, channel, desc, castSection, stats, null));
        } else {
            playChannel(playable, idx);
        }
    }

    // ── openItem ──────────────────────────────────────────────────────────────
    public final void openItem(final Channel channel) {
        final CookieStore store = CookieStore.INSTANCE;
        final Set lockedIds = store.getValues(this, "lockedItems", section);
        final Set lockedCats = store.getValues(this, "lockedCategories", section);
        if (!lockedIds.contains(channel.id) && !matchesSelected(channel, expandNames(lockedCats))) {
            playItem(channel);
        } else {
            final ChannelActionAction action = new ChannelActionAction(this, channel, 0);
            final String code = CookieStore.getProfile(this, store.readStore(this)).optString("lockCode");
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
        final ArrayList<String> sb = new ArrayList<>();
        if (Intrinsics.areEqual(section, "MOVIES") || Intrinsics.areEqual(section, "SERIES")
                || Intrinsics.areEqual(section, "LOCAL"))
            sb.add("Just Added");
        sb.add("All Categories");
        sb.add("Continue Watching");
        sb.add("Favorites");
        final List builtins = AppUtils.finalizeBuffer(sb);

        final Set hiddenExpanded = expandNames(hiddenCats);
        final ArrayList<String> names = new ArrayList<>(aliases.size());
        for (final CategoryInfo ci : (Iterable<CategoryInfo>) aliases) {
            String n = ci.name;
            if (StringsKt.isBlank(n)) n = ci.id;
            names.add(StringsKt.trim(n).toString());
        }
        final ArrayList<String> visibleNames = new ArrayList<>();
        for (final String name : names) {
            if (!StringsKt.isBlank(name) && !hiddenCats.contains(name) && !hiddenExpanded.contains(normalizeName(name))) {
                visibleNames.add(name);
            }
        }
        final HashSet<String> seen = new HashSet<>();
        final ArrayList<String> distinctNames = new ArrayList<>();
        for (final String name : visibleNames) {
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
        final List dynCats = CollectionsKt.plus((Collection) head, (Iterable) rest);

        // Category logos
        final boolean isLive = Intrinsics.areEqual(section, "LIVE");
        final Map catLogos;
        if (isLive) {
            final HashMap<String, String> logoMap = new HashMap<>();
            catLogos = logoMap;
            for (final Channel src : (List<Channel>) allItems) {
                final String name = src.name;
                int start = 0;
                while (start < name.length() && CharsKt.isWhitespace(name.charAt(start))) start++;
                final CharSequence trimmed = start < name.length() ? name.subSequence(start, name.length()) : "";
                if (!StringsKt.startsWith(trimmed.toString(), "##", false)) continue;
                final String logo = src.logoUrl;
                if (StringsKt.isBlank(logo)) continue;
                for (final String key : (List<String>) ArraysKt.asList(new String[]{normalizeName(src.groupTitle), normalizeName(src.categoryId)}))
                    if (!StringsKt.isBlank(key) && !logoMap.containsKey(key))
                        logoMap.put(key, logo);
            }
        } else {
            catLogos = MapsKt.emptyMap();
        }

        final ItemPickerAdapter picker = new ItemPickerAdapter(
            dynCats,
            category,
            new ChannelsLambda(this, 4),
            new ChannelsLambda(this, 5),
            new CategoryNameResolver(isLive, this),
            new ChannelLambda(catLogos, this)
        );
        binding.categoryList.setAdapter(picker);
    }

    // ── showCatchupDialog ─────────────────────────────────────────────────────
    public final void showCatchupDialog(final Channel channel) {
        final List options = ArraysKt.asList(new CatchupWindow[]{
            new CatchupWindow(getString(R.string.catch_up_1h), getString(R.string.catch_up_1h_desc), 60, 60),
            new CatchupWindow(getString(R.string.catch_up_2h), getString(R.string.catch_up_2h_desc), 120, 120),
            new CatchupWindow(getString(R.string.catch_up_4h), getString(R.string.catch_up_4h_desc), 240, 120),
            new CatchupWindow(getString(R.string.catch_up_24h), getString(R.string.catch_up_24h_desc), 1440, 120)
        });

        final AlertDialog dlg = new AlertDialog.Builder(this).create();

        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(this.dp(500));
        root.setPadding(this.dp(18), this.dp(16), this.dp(18), this.dp(18));
        root.setBackgroundResource(R.drawable.dialog_panel_background);

        final LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(16);
        final ImageView logo0 = new ImageView(this);
        BrandingManager.loadLogo(this, logo0);
        logo0.setAdjustViewBounds(true);
        logo0.setScaleType(ImageView.ScaleType.FIT_CENTER);
        header.addView(logo0, new LinearLayout.LayoutParams(this.dp(106), this.dp(42)));

        final TextView head = new TextView(this);
        head.setText(getString(R.string.catch_up));
        head.setTextColor(getColor(R.color.primary_text));
        head.setTextSize(20.0f);
        head.setTypeface(head.getTypeface(), 1);
        head.setPadding(this.dp(12), 0, 0, 0);
        header.addView(head, new LinearLayout.LayoutParams(0, -2, 1.0f));
        root.addView(header);

        final TextView title0 = new TextView(this);
        title0.setText(channel.name);
        title0.setTextColor(getColor(R.color.muted_text));
        title0.setTextSize(12.0f);
        title0.setMaxLines(1);
        title0.setEllipsize(TextUtils.TruncateAt.END);
        title0.setPadding(0, this.dp(8), 0, this.dp(10));
        root.addView(title0);

        for (final CatchupWindow opt : (Iterable<CatchupWindow>) options) {
            final MaterialButton btn = new MaterialButton(this, null);
            btn.setText(opt.title + "\n" + opt.subtitle);
            btn.setAllCaps(false);
            btn.setTextAlignment(2);
            btn.setGravity(16);
            btn.setTextColor(getColor(R.color.primary_text));
            btn.setTextSize(12.0f);
            btn.setMinHeight(this.dp(62));
            btn.setInsetTop(0);
            btn.setInsetBottom(0);
            btn.setIcon(getDrawable(R.drawable.ic_catch_up));
            btn.setIconTint(ColorStateList.valueOf(getColor(R.color.accent)));
            btn.setIconPadding(this.dp(10));
            btn.setPadding(this.dp(14), this.dp(8), this.dp(14), this.dp(8));
            btn.setBackgroundResource(R.drawable.bg_dialog_item);
            btn.setOnClickListener(new DialogClickListener(this, channel, opt, dlg));
            final LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(-1, -2);
            bp.topMargin = this.dp(8);
            root.addView(btn, bp);
        }

        final TextView hint = new TextView(this);
        hint.setText(getString(R.string.catch_up_hint));
        hint.setTextColor(getColor(R.color.muted_text));
        hint.setTextSize(11.0f);
        hint.setGravity(17);
        hint.setPadding(0, this.dp(12), 0, 0);
        root.addView(hint);

        final MaterialButton closeBtn = new MaterialButton(this, null);
        closeBtn.setText(getString(R.string.close));
        closeBtn.setAllCaps(false);
        closeBtn.setMinHeight(0);
        closeBtn.setMinWidth(0);
        closeBtn.setMinimumWidth(0);
        closeBtn.setInsetTop(0);
        closeBtn.setInsetBottom(0);
        closeBtn.setGravity(17);
        closeBtn.setTextColor(getColor(R.color.text_on_accent));
        closeBtn.setTextSize(11.0f);
        closeBtn.setMaxLines(1);
        closeBtn.setTypeface(closeBtn.getTypeface(), 1);
        closeBtn.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.accent)));
        closeBtn.setOnClickListener(new DialogDismissClickListener(dlg, 0));
        final LinearLayout.LayoutParams cbp = new LinearLayout.LayoutParams(this.dp(90), this.dp(32));
        cbp.gravity = 8388613;
        cbp.topMargin = this.dp(10);
        root.addView(closeBtn, cbp);

        dlg.setView(AppUtils.wrapInScrollView(this, root));
        AppUtils.setDialogWidth(this, dlg);
    }

    // ── showLockCodeDialog ────────────────────────────────────────────────────
    public final void showLockCodeDialog(final String ti, final Function1 onSuccess) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(this.dp(16), this.dp(14), this.dp(16), this.dp(16));
        root.setBackgroundResource(R.drawable.bg_lock_dialog);

        final TextView titleV = new TextView(this);
        titleV.setText(ti);
        titleV.setTextColor(getColor(R.color.primary_text));
        titleV.setTextSize(16.0f);
        titleV.setTypeface(titleV.getTypeface(), 1);
        root.addView(titleV);

        final EditText code4 = new EditText(this);
        code4.setInputType(18);
        code4.setHint("Lock code");
        code4.setTextColor(getColor(R.color.primary_text));
        code4.setHintTextColor(getColor(R.color.muted_text));
        code4.setSingleLine(true);
        code4.setPadding(this.dp(12), 0, this.dp(12), 0);
        code4.setMinHeight(this.dp(42));
        code4.setBackgroundResource(R.drawable.bg_dialog_item);
        final LinearLayout.LayoutParams ep = new LinearLayout.LayoutParams(-1, this.dp(42));
        ep.topMargin = this.dp(10);
        root.addView(code4, ep);

        final LinearLayout btnRow = new LinearLayout(this);
        btnRow.setOrientation(LinearLayout.HORIZONTAL);
        btnRow.setGravity(8388613);
        final MaterialButton cancel = new MaterialButton(this, null);
        cancel.setText("Cancel");
        cancel.setAllCaps(false);
        cancel.setMinHeight(0);
        cancel.setOnClickListener(new DialogDismissClickListener(dlg, 4));
        btnRow.addView(cancel, new LinearLayout.LayoutParams(this.dp(104), this.dp(38)));

        final MaterialButton ok = new MaterialButton(this, null);
        ok.setText("OK");
        ok.setAllCaps(false);
        ok.setMinHeight(0);
        ok.setTextColor(getColor(R.color.text_on_accent));
        ok.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.accent)));
        ok.setOnClickListener(new DialogClickListener(code4, this, dlg, onSuccess));
        final ViewGroup.MarginLayoutParams okP = new LinearLayout.LayoutParams(this.dp(104), this.dp(38));
        okP.setMarginStart(this.dp(8));
        btnRow.addView(ok, okP);

        final LinearLayout.LayoutParams bRowP = new LinearLayout.LayoutParams(-1, -2);
        bRowP.topMargin = this.dp(10);
        root.addView(btnRow, bRowP);

        dlg.setView(AppUtils.wrapInScrollView(this, root));
        AppUtils.setDialogWidth(this, dlg);
    }

    // ── showOptionsDialog ─────────────────────────────────────────────────────
    public final void showOptionsDialog(final String ti, final String sub, final List opts) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(this.dp(470));
        root.setPadding(this.dp(18), this.dp(16), this.dp(18), this.dp(18));
        root.setBackgroundResource(R.drawable.dialog_panel_background);

        final TextView tView = new TextView(this);
        tView.setText(ti);
        tView.setTextColor(getColor(R.color.primary_text));
        tView.setTextSize(19.0f);
        tView.setTypeface(tView.getTypeface(), 1);
        tView.setMaxLines(1);
        tView.setEllipsize(TextUtils.TruncateAt.END);
        root.addView(tView);

        final TextView sView = new TextView(this);
        sView.setText(sub);
        sView.setTextColor(getColor(R.color.muted_text));
        sView.setTextSize(12.0f);
        sView.setMaxLines(1);
        sView.setEllipsize(TextUtils.TruncateAt.END);
        sView.setPadding(0, this.dp(4), 0, this.dp(8));
        root.addView(sView);

        for (final PlayerMenuAction opt : (List<PlayerMenuAction>) opts) {
            final MaterialButton btn = new MaterialButton(this, null);
            btn.setText(opt.title + "\n" + opt.subtitle);
            btn.setAllCaps(false);
            btn.setTextAlignment(2);
            btn.setGravity(16);
            btn.setTextColor(getColor(R.color.primary_text));
            btn.setTextSize(12.0f);
            btn.setMinHeight(this.dp(58));
            btn.setInsetTop(0);
            btn.setInsetBottom(0);
            btn.setIcon(getDrawable(opt.iconRes));
            btn.setIconTint(ColorStateList.valueOf(getColor(R.color.accent)));
            btn.setIconPadding(this.dp(10));
            btn.setPadding(this.dp(14), this.dp(8), this.dp(14), this.dp(8));
            btn.setBackgroundResource(R.drawable.bg_dialog_item);
            btn.setOnClickListener(new DialogActionClickListener(dlg, 0, opt));
            final LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(-1, -2);
            bp.topMargin = this.dp(8);
            root.addView(btn, bp);
        }

        final MaterialButton closeBtn = new MaterialButton(this, null);
        closeBtn.setText(getString(R.string.cancel));
        closeBtn.setAllCaps(false);
        closeBtn.setMinHeight(0);
        closeBtn.setTextColor(getColor(R.color.text_on_accent));
        closeBtn.setTextSize(12.0f);
        closeBtn.setTypeface(closeBtn.getTypeface(), 1);
        closeBtn.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.accent)));
        closeBtn.setOnClickListener(new DialogDismissClickListener(dlg, 3));
        final LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(this.dp(118), this.dp(38));
        cp.gravity = 8388613;
        cp.topMargin = this.dp(12);
        root.addView(closeBtn, cp);

        dlg.setView(AppUtils.wrapInScrollView(this, root));
        AppUtils.setDialogWidth(this, dlg);
    }

    // ── playChannel ───────────────────────────────────────────────────────────
    public final void playChannel(final List list, final int target) {
        final int idx = RangesKt.coerceIn(target, 0, CollectionsKt.getLastIndex(list));
        final Channel channel = (Channel) list.get(idx);
        Navigator.record(this, section, channel);
        PlaylistCache.playQueue = list;
        PlaylistCache.queueIndex = idx;
        PlaylistCache.queueSection = section;
        final Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("stream", channel.streamUrl);
        intent.putExtra("name", channel.name);
        intent.putExtra("media_type", channel.mediaType);
        this.startActivity(intent);
    }

    // ── Static helpers ────────────────────────────────────────────────────────
    public static final void downloadEpisode(final ChannelsActivity activity, final Channel ch) {
        final Toast toast;
        if (StringsKt.isBlank(ch.streamUrl)) {
            toast = Toast.makeText(activity, "Open the series first to download an episode.", Toast.LENGTH_LONG);
        } else {
            final String url = StringsKt.substringBefore(ch.streamUrl, '|', ch.streamUrl);
            if (StringsKt.startsWith(url, "http://", true) || StringsKt.startsWith(url, "https://", true)) {
                final Pattern pat = Pattern.compile("[^\\w.\\- ]");
                final String title = ch.name;
                String safe = pat.matcher(title).replaceAll("_");
                safe = StringsKt.take(safe, 80);
                if (StringsKt.isBlank(safe)) safe = "download";
                String ext = StringsKt.substringBefore(StringsKt.substringAfterLast(url, '.', "mp4"), '?', StringsKt.substringAfterLast(url, '.', "mp4"));
                final int extLength = ext.length();
                if (2 > extLength || extLength >= 6) ext = null;
                if (ext == null) ext = "mp4";

                final DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url)).setTitle(title);
                String appName = BrandingManager.getSettings(activity).appName;
                if (StringsKt.isBlank(appName)) appName = activity.getString(R.string.default_app_name);
                final DownloadManager.Request request = req
                    .setDescription((StringsKt.isBlank(appName) ? "IPTV Player" : appName).concat(" download"))
                    .setNotificationVisibility(1)
                    .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS,
                        safe + "." + ext);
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
        if (!StringsKt.isBlank(code))
            action.invoke();
        else
            activity.showLockCodeDialog("Create lock code", new ChannelLambda(activity, action, 0));
    }

    public static String appendSource(final String url, final String stream) {
        final String src = StringsKt.substringAfter(stream, '|', "");
        return !StringsKt.isBlank(src) && !StringsKt.contains(url, '|', false) ? url + "|" + src : url;
    }

    public static String formatDate(final Date date, final String pattern, final TimeZone tz) {
        final DateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(tz);
        return sdf.format(date);
    }

    public static String urlEncode(final String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String episodeTitle(final Channel ch) {
        final MatchResult om = new Regex("S\\d{1,3}E(\\d{1,3})\\s*-\\s*(.+)$").find(ch.name, 0);
        String numText;
        Integer parsed;
        final int sn;
        if (om != null && (numText = (String) CollectionsKt.getOrNull(om.getGroupValues(), 1)) != null
                && (parsed = StringsKt.toIntOrNull(numText)) != null) {
            sn = parsed;
        } else {
            sn = parseEpisodeNumber(ch);
        }
        String titleText;
        String name;
        if (om != null && (titleText = (String) CollectionsKt.getOrNull(om.getGroupValues(), 2)) != null) {
            name = StringsKt.trim(titleText).toString();
        } else {
            name = null;
        }
        if (name == null) name = "";
        if (StringsKt.isBlank(name)) name = StringsKt.substringAfter(ch.name, " - ", ch.name);
        return "E" + StringsKt.padStart(String.valueOf(sn), 2, '0') + "  " + name;
    }

    public static int parseEpisodeNumber(final Channel ch) {
        final MatchResult m = new Regex("S\\d{1,3}E(\\d{1,3})").find(ch.name, 0);
        if (m != null) {
            final String digits = (String) CollectionsKt.getOrNull(m.getGroupValues(), 1);
            if (digits != null) {
                final Integer n = StringsKt.toIntOrNull(digits);
                if (n != null) return n;
            }
        }
        return (int) RangesKt.coerceIn(ch.added, 0L, 2147483647L);
    }

    public static boolean matchesSelected(final Channel channel, final Set selected) {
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
        return StringsKt.trim(NON_ALPHANUMERIC.replace(lower, " ")).toString();
    }

    public static String formatTime(final long epoch) {
        if (epoch <= 0L) return "--:--";
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(epoch));
    }

    // API sources carry the account credentials in the playlist URL query
    public static EpgAccess loadCredentials() {
        if (PlaylistCache.mode.equals("api")) {
            Object parsed;
            try {
                parsed = Uri.parse(StringsKt.substringBefore(PlaylistCache.m3uUrl, '|', PlaylistCache.m3uUrl));
            } catch (Throwable e) {
                parsed = AppUtils.wrapError(e);
            }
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

    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
