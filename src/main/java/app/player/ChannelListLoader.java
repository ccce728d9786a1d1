package app.player;

import app.content.Channel;
import app.util.AppUtils;
import b1.AbstractIterator;
import b1.CollectionsKt;
import b1.EmptyList;
import com.jallelia.player.ui.ChannelsActivity;
import D0.ChannelComparator;
import e1.Continuation;
import g1.SuspendLambda;
import m1.Function2;
import n1.Intrinsics;
import t1.DistinctIterator;
import t1.FilteringSequence;
import t1.Sequence;
import t1.TransformingSequence;
import u1.StringsKt__StringsJVMKt;
import u1.StringsKt__StringsKt;
import v1.CoroutineScope;
import a1.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Coroutine body that builds the channel list for ChannelsActivity from its captured inputs.
 * Steps: pick a source, drop excluded channels, apply the mode filter, apply the query, then sort.
 * It returns the sorted list with its size.
 */
public final class ChannelListLoader extends SuspendLambda implements Function2 {
   public final ChannelsActivity activity;
   public final String query;
   public final Set continueWatchingIds;
   public final Set favoriteIds;
   public final Set excludedIds;
   public final Set recentIds;
   public final List continueWatchingList;
   public final boolean continueWatching;
   public final boolean recentOnly;
   public final String category;
   public final Set selectedCategories;
   public final String sortOrder;
   public final List allChannels;
   public final Map categoryMap;

   public ChannelListLoader(ChannelsActivity activity, String query, Set continueWatchingIds, Set favoriteIds, Set excludedIds, LinkedHashSet recentIds, List continueWatchingList, boolean continueWatching, boolean recentOnly, String category, Set selectedCategories, String sortOrder, List allChannels, Map categoryMap, Continuation completion) {
      super(completion);
      this.activity = activity;
      this.query = query;
      this.continueWatchingIds = continueWatchingIds;
      this.favoriteIds = favoriteIds;
      this.excludedIds = excludedIds;
      this.recentIds = recentIds;
      this.continueWatchingList = continueWatchingList;
      this.continueWatching = continueWatching;
      this.recentOnly = recentOnly;
      this.category = category;
      this.selectedCategories = selectedCategories;
      this.sortOrder = sortOrder;
      this.allChannels = allChannels;
      this.categoryMap = categoryMap;
   }

   @Override
   public final Object e(Object scope, Object completion) {
      return ((ChannelListLoader)this.f((CoroutineScope)scope, (Continuation)completion)).i(Unit.INSTANCE);
   }

   @Override
   public final Continuation f(Object value, Continuation completion) {
      String sortOrder = this.sortOrder;
      LinkedHashSet recentIds = (LinkedHashSet)this.recentIds;
      // Makes a fresh copy with the same inputs. recentIds must be a LinkedHashSet or this cast
      // throws.
      return new ChannelListLoader(this.activity, this.query, this.continueWatchingIds, this.favoriteIds, this.excludedIds, recentIds, this.continueWatchingList, this.continueWatching, this.recentOnly, this.category, this.selectedCategories, sortOrder, this.allChannels, this.categoryMap, completion);
   }

   @Override
   public final Object i(Object result) {
      AppUtils.throwIfFailure(result);
      n1.j_2 nonAlphanumeric = ChannelsActivity.NON_ALPHANUMERIC;
      ChannelsActivity activity = this.activity;
      String category = this.category;
      boolean allCategories = Intrinsics.a(category, "All Categories");
      List categoryChannels = EmptyList.INSTANCE;
      boolean continueWatching = this.continueWatching;
      boolean recentOnly = this.recentOnly;
      Set selectedCategories = this.selectedCategories;
      // The category union is built only when a real category is chosen (not the "All Categories"
      // or "Favorites" labels), neither continue-watching nor recent mode is on, and at least one
      // category is selected.
      if (!allCategories && !Intrinsics.a(category, "Favorites") && !continueWatching && !recentOnly && !selectedCategories.isEmpty()) {
         Map categoryMap = this.categoryMap;
         if (!categoryMap.isEmpty()) {
            // Collect the channels of every selected category, keeping the first entry per id.
            LinkedHashMap byId = new LinkedHashMap<>();
            b1.i_2 selected = CollectionsKt.I0(selectedCategories);
            ChannelNameLambda normalize = new ChannelNameLambda(1, activity, ChannelsActivity.class, "normalizeCategory", "normalizeCategory(Ljava/lang/String;)Ljava/lang/String;", 0);
            TransformingSequence normalized = new TransformingSequence(selected, normalize);
            UrlFunction notBlank = UrlFunction.NOT_BLANK;
            Sequence nonBlank = new FilteringSequence(normalized, true, notBlank);
            t1.o_2 identity = t1.o_2.k;
            // Keys are normalised, blank ones are filtered out, and duplicates are removed. Two
            // selections that normalise to the same key are read once.
            AbstractIterator keys = new DistinctIterator(nonBlank.iterator(), identity);
            while (keys.hasNext()) {
               Iterable channels = (List)categoryMap.get((String)keys.next());
               if (channels == null) {
                  // A key absent from the map adds no channels.
                  channels = categoryChannels;
               }

               for (Channel channel : (Iterable<Channel>)channels) {
                  // putIfAbsent keeps the first channel per id, and the LinkedHashMap keeps
                  // first-appearance order across categories.
                  byId.putIfAbsent(channel.id, channel);
               }
            }

            Collection values = byId.values();
            Intrinsics.d("<get-values>(...)", values);
            categoryChannels = CollectionsKt.T0(values);
         }
      }

      // Source priority: the continue-watching list, then a non-empty category union, then all
      // channels.
      Iterable source = continueWatching ? this.continueWatchingList : !categoryChannels.isEmpty() ? categoryChannels : this.allChannels;
      ArrayList items = new ArrayList<>();
      for (Object item : source) {
         Channel channel = (Channel)item;
         // This pass runs on every source, including the continue-watching list.
         if (!this.excludedIds.contains(channel.id) && !ChannelsActivity.matchesCategories(channel, this.recentIds)) {
            items.add(item);
         }
      }

      Set continueWatchingIds = this.continueWatchingIds;
      Set favoriteIds = this.favoriteIds;
      if (continueWatching) {
         ArrayList matched = new ArrayList<>();
         for (Object item : items) {
            if (continueWatchingIds.contains(((Channel)item).id)) {
               matched.add(item);
            }
         }
         items = matched;
      } else if (Intrinsics.a(category, "Favorites")) {
         ArrayList matched = new ArrayList<>();
         for (Object item : items) {
            if (favoriteIds.contains(((Channel)item).id)) {
               matched.add(item);
            }
         }
         items = matched;
      } else if (!recentOnly) {
         // The per-channel category test runs only when no union was built or it came out empty.
         if (!Intrinsics.a(category, "All Categories") && categoryChannels.isEmpty()) {
            ArrayList matched = new ArrayList<>();
            for (Object item : items) {
               if (ChannelsActivity.matchesCategories((Channel)item, selectedCategories)) {
                  matched.add(item);
               }
            }

            if (matched.isEmpty()) {
               // Fall back to fuzzy matching on the normalized group title and category id.
               matched = new ArrayList<>();
               for (Object item : items) {
                  Channel channel = (Channel)item;
                  if (StringsKt__StringsJVMKt.s(category)) {
                     continue;
                  }

                  String wanted = ChannelsActivity.normalizeName(category);
                  String group = ChannelsActivity.normalizeName(channel.groupTitle);
                  String categoryId = ChannelsActivity.normalizeName(channel.categoryId);
                  // Exact membership of the normalised group or category id in selectedCategories
                  // keeps a channel. The two-way y test is tried only when both strings have at
                  // least 3 characters, so one- or two-letter names never match loosely.
                  if (StringsKt__StringsJVMKt.s(group) && StringsKt__StringsJVMKt.s(categoryId)
                        || !selectedCategories.contains(group) && !selectedCategories.contains(categoryId)
                        && (wanted.length() < 3 || group.length() < 3 || !StringsKt__StringsKt.y(group, wanted) && !StringsKt__StringsKt.y(wanted, group))
                        && (wanted.length() < 3 || categoryId.length() < 3 || !StringsKt__StringsKt.y(categoryId, wanted) && !StringsKt__StringsKt.y(wanted, categoryId))) {
                     continue;
                  }

                  matched.add(item);
               }
            }

            // The fuzzy pass runs only when the strict pass found nothing. If both find nothing
            // the list stays empty; it does not fall back to all channels.
            items = matched;
         }
      } else {
         ArrayList matched = new ArrayList<>();
         for (Object item : items) {
            // Recent mode keeps only channels with added above 0.
            if (((Channel)item).added > 0L) {
               matched.add(item);
            }
         }
         items = matched;
      }

      String query = this.query;
      // Name and group are lower-cased with Locale.ROOT, but query is used as given. An upper-case
      // letter in query can therefore never match.
      if (!StringsKt__StringsJVMKt.s(query)) {
         ArrayList matched = new ArrayList<>();
         Iterator iterator = items.iterator();
         while (iterator.hasNext()) {
            Object item = iterator.next();
            Channel channel = (Channel)item;
            Locale locale = Locale.ROOT;
            String name = channel.name.toLowerCase(locale);
            Intrinsics.d("toLowerCase(...)", name);
            if (!StringsKt__StringsKt.y(name, query)) {
               String group = channel.groupTitle.toLowerCase(locale);
               Intrinsics.d("toLowerCase(...)", group);
               if (!StringsKt__StringsKt.y(group, query)) {
                  continue;
               }
            }

            matched.add(item);
         }

         items = matched;
      }

      // Sorting keeps the size, so total equals the returned list's size.
      int total = items.size();
      List sorted = new ArrayList<>(items);
      // A null sortOrder throws NullPointerException in this switch.
      switch (this.sortOrder) {
         case "Continue Watching First":
            sorted = CollectionsKt.Q0(sorted, new FavoriteComparator(0, continueWatchingIds));
            break;
         case "Favorites First":
            sorted = CollectionsKt.Q0(sorted, new FavoriteComparator(1, favoriteIds));
            break;
         case "Name A-Z":
            sorted = CollectionsKt.Q0(sorted, new ChannelComparator(3));
            break;
         case "Name Z-A":
            sorted = CollectionsKt.Q0(sorted, new ChannelComparator(4));
            break;
         case "Newest Added":
            sorted = CollectionsKt.Q0(sorted, new ChannelComparator(5));
            break;
         case "Rating High-Low":
            // Ties in the rating order are broken by lower-case name.
            sorted = CollectionsKt.Q0(sorted, new ThenComparator(new ChannelComparator(2), 0));
            break;
         // An unknown order keeps filter order, except in recent mode.
         default:
            if (!recentOnly) {
               break;
            }
            sorted = CollectionsKt.Q0(sorted, new ChannelComparator(6));
            break;
      }

      return new FilterResult(sorted, total);
   }
}
