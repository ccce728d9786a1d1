package app.util;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import app.content.EpgProgram;
import app.content.PlaylistCache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Backend and branding endpoints, the two values AppUtils.initAppBranding loads from string
 * resources, and the EPG disk cache.
 */
public final class BrandingEndpoints {
    /**
     * Request token appended as "t=". Set by AppUtils.initAppBranding.
     */
    public static volatile String apiToken = "";

    /**
     * Branding config URL: the string resource AppUtils.initAppBranding loads. BrandingManager
     * fetches it and resolves relative asset paths against it.
     */
    public static volatile String configUrl = "";

    /**
     * Refresh-DNS endpoint of the activation backend, the one URL IptvClient.postForm posts
     * to. BrandingManager sets it from each parsed branding config.
     */
    public static volatile String refreshDnsUrl = "";

    private BrandingEndpoints() {
    }

    /**
     * Sits next to the profile's playlist cache file, with "_epg_" in place of "_playlist_".
     */
    public static File getEpgCacheFile(final Context context, final String profileKey) {
        final File playlistFile = AppUtils.getProfileCacheFile(context, profileKey);
        return new File(playlistFile.getParentFile(), playlistFile.getName().replaceFirst("_playlist_", "_epg_"));
    }

    /**
     * Restores PlaylistCache.epgByChannel (the EPG map: channel key to programmes) from the
     * profile's EPG cache file. Like AppUtils.loadPlaylistCache it accepts the file only
     * when it was written at most a day ago and holds at least one channel; otherwise, and on any
     * read error, it returns false and leaves the map alone.
     */
    public static boolean loadEpgCache(final Context context, final String profileKey) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(profileKey, "profileKey");
        final File file = getEpgCacheFile(context, profileKey);
        if (!file.exists()) {
            return false;
        }
        long cachedAt = 0L;
        final LinkedHashMap epg = new LinkedHashMap();
        try (JsonReader reader = new JsonReader(new BufferedReader(new InputStreamReader(new FileInputStream(file), Charsets.UTF_8), 8192))) {
            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                if ("cached_at".equals(name)) {
                    cachedAt = reader.nextLong();
                    // Written first, so an old file is abandoned before the map is read.
                    if (System.currentTimeMillis() - cachedAt > 86400000L) {
                        return false;
                    }
                } else if ("epg".equals(name) && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        final String channel = reader.nextName();
                        final ArrayList programmes = new ArrayList();
                        reader.beginArray();
                        while (reader.hasNext()) {
                            String title = "";
                            long start = 0L;
                            long end = 0L;
                            reader.beginObject();
                            while (reader.hasNext()) {
                                final String key = reader.nextName();
                                if ("title".equals(key)) {
                                    title = reader.nextString();
                                } else if ("start".equals(key)) {
                                    start = reader.nextLong();
                                } else if ("end".equals(key)) {
                                    end = reader.nextLong();
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            programmes.add(new EpgProgram(title, start, end));
                        }
                        reader.endArray();
                        epg.put(channel, programmes);
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (Exception ex) {
            return false;
        }
        if (cachedAt <= 0L || epg.isEmpty()) {
            return false;
        }
        PlaylistCache.epgByChannel = epg;
        return true;
    }

    /**
     * Writes PlaylistCache.epgByChannel to the profile's EPG cache file. An empty map
     * writes nothing. The file is written to a ".tmp" file first and then renamed, so a failed
     * write leaves the previous cache in place.
     */
    public static void saveEpgCache(final Context context, final String profileKey) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(profileKey, "profileKey");
        final Map epg = PlaylistCache.epgByChannel;
        if (epg.isEmpty()) {
            return;
        }
        final File file = getEpgCacheFile(context, profileKey);
        final File tempFile = new File(file.getParentFile(), file.getName() + ".tmp");
        try {
            try (JsonWriter writer = new JsonWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), Charsets.UTF_8), 8192))) {
                writer.beginObject();
                writer.name("cached_at").value(System.currentTimeMillis());
                writer.name("epg").beginObject();
                for (final Map.Entry entry : (Iterable<Map.Entry>) epg.entrySet()) {
                    writer.name(String.valueOf(entry.getKey())).beginArray();
                    for (final EpgProgram programme : (List<EpgProgram>) entry.getValue()) {
                        writer.beginObject();
                        writer.name("title").value(programme.title);
                        writer.name("start").value(programme.startEpochMillis);
                        writer.name("end").value(programme.endEpochMillis);
                        writer.endObject();
                    }
                    writer.endArray();
                }
                writer.endObject();
                writer.endObject();
            }
            if (file.exists()) {
                file.delete();
            }
            tempFile.renameTo(file);
        } catch (Exception ex) {
            tempFile.delete();
        }
    }
}
