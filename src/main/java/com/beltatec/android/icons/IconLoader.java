/*
 * Looks up catalogue entries by host, by exact name or by name prefix, and turns an entry's "icon"
 * file name into a Drawable. Host lookups compare the host with each entry's url through
 * NameResolver.hostMatches, so hosts of the same site match. The parsed catalogue is cached in
 * sources; getSources and refresh share one lock, so after refresh the next lookup reads the file
 * again. Each lookup scans the whole list and returns the first match.
 */
package com.beltatec.android.icons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.NameResolver;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.model2.IconEntry;
import com.beltatec.android.source.SourceItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/*
 * The icon catalogue. FaviconDownloader unpacks the favicons zip under getBasePath(); its
 * favicons/sources.json lists the known sites and apps as [{"name", "category", "url", "icon"}],
 * "icon" naming a picture in the same folder. The catalogue is read on first use and again after
 * refresh(). Icons of apps come from the package manager.
 */
public class IconLoader {
  private static final String FAVICONS = "favicons";
  private static final String CATALOGUE = "sources.json";

  Context context;
  NameResolver nameResolver;

  private List<SourceItem> sources;

  public IconLoader() {
    BaseApplication.getComponent().inject(this);
  }

  /**
   * Ends in a separator so that appending FAVICONS gives the favicons folder inside the app's
   * files directory.
   */
  public String getBasePath() {
    return context.getFilesDir().getPath() + File.separator;
  }

  /**
   * Only drops the cached list. The file is read again on the next lookup, not here.
   */
  public synchronized void refresh() {
    sources = null;
  }

  public List<SourceItem> searchSources(String query) {
    List<SourceItem> matches = new ArrayList<>();
    // An empty query returns no matches, not the whole catalogue.
    if (StringUtils.isNullOrEmpty(query)) return matches;
    String prefix = query.trim().toLowerCase(Locale.ROOT);
    for (SourceItem item : getSources()) {
      // Case-insensitive prefix test, so "tw" matches "Twitter". Matches keep the catalogue's
      // order.
      if (item.name.toLowerCase(Locale.ROOT).startsWith(prefix)) matches.add(item);
    }
    return matches;
  }

  public SourceItem findByName(CharSequence name) {
    if (StringUtils.isNullOrEmpty(name)) return null;
    String wanted = name.toString().trim();
    for (SourceItem item : getSources()) {
      // Needs the whole trimmed name to match, ignoring case. The first such entry wins.
      if (item.name.equalsIgnoreCase(wanted)) return item;
    }
    return null;
  }

  public IconEntry getIconForLogin(String source, String name) {
    SourceItem item = findByHost(source);
    // A match by host is tried first; the name is only used when no entry's url matches the
    // source.
    if (item == null) item = findByName(name);
    Drawable icon = item == null ? null : loadIcon(item.icon);
    // Returns null when no icon is found, whereas getIconForSource returns an IconEntry holding a
    // null drawable.
    return icon == null ? null : new IconEntry(icon, true);
  }

  public Drawable getDrawableForSource(String source) {
    if (StringUtils.isNullOrEmpty(source)) return null;
    try {
      // The source is first treated as an app package name. Only when no such package is installed
      // is it looked up as a host in the catalogue.
      return context.getPackageManager().getApplicationIcon(source);
    } catch (PackageManager.NameNotFoundException e) {
      SourceItem item = findByHost(source);
      return item == null ? null : loadIcon(item.icon);
    }
  }

  public IconEntry getIconForSource(String source) {
    SourceItem item = findByHost(source);
    return new IconEntry(item == null ? null : loadIcon(item.icon), true);
  }

  public IconEntry getIconForSourceItem(SourceItem sourceItem) {
    return new IconEntry(sourceItem == null ? null : loadIcon(sourceItem.icon), true);
  }

  private SourceItem findByHost(String host) {
    if (StringUtils.isNullOrEmpty(host)) return null;
    for (SourceItem item : getSources()) {
      // hostMatches is false for an empty url, so entries without a url never match a host.
      if (nameResolver.hostMatches(host, item.url)) return item;
    }
    return null;
  }

  private Drawable loadIcon(String fileName) {
    // Names containing ".." are refused, so only files under the favicons folder can be loaded. A
    // missing or non-regular file also gives null.
    if (StringUtils.isNullOrEmpty(fileName) || fileName.contains("..")) return null;
    File file = new File(getBasePath() + FAVICONS, fileName);
    return file.isFile() ? Drawable.createFromPath(file.getPath()) : null;
  }

  private synchronized List<SourceItem> getSources() {
    // A missing catalogue yields an empty list that is cached too, so a file unpacked later is
    // only seen after refresh().
    if (sources == null) sources = readCatalogue(new File(getBasePath() + FAVICONS, CATALOGUE));
    return sources;
  }

  private static List<SourceItem> readCatalogue(File file) {
    // Collections.emptyList is immutable, unlike the list built below.
    if (!file.isFile()) return Collections.emptyList();
    List<SourceItem> items = new ArrayList<>();
    try (InputStream input = new FileInputStream(file)) {
      byte[] data = new byte[(int) file.length()];
      // Reads the whole file into memory before parsing it as a JSON array.
      new DataInputStream(input).readFully(data);
      JSONArray entries = new JSONArray(new String(data, StandardCharsets.UTF_8));
      for (int i = 0; i < entries.length(); i++) {
        JSONObject entry = entries.getJSONObject(i);
        // optString returns "" for a missing key, so entries without a name are skipped. Other
        // fields may be empty strings.
        if (entry.optString("name").isEmpty()) continue;
        items.add(new SourceItem(entry.optString("name"), entry.optString("category"),
            entry.optString("url"), entry.optString("icon")));
      }
    } catch (Exception e) {
      // A parse error stops the loop, but the entries added before it are still returned.
      Log.e("IconLoader", Log.getStackTraceString(e));
    }
    return items;
  }
}
