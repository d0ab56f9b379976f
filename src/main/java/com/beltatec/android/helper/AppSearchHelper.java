/*
 * Finds installed, launchable, non-system apps whose label matches a typed name or a URL. It also
 * answers label and intent-handler lookups through the package manager. The constructor gets its
 * dependencies injected, then takes a single snapshot of the apps as (package name, label) pairs.
 * Searches run against that snapshot, so apps installed later are not seen by this instance. A URL
 * query is turned into a name by the injected resolver, or by a word taken from its domain when
 * the resolver returns nothing.
 */
package com.beltatec.android.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Pair;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.beltatec.android.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class AppSearchHelper {
  /**
   * Package name paired with its label, filled once in the constructor.
   */
  private List<Pair<String, String>> installedApps;

  Context context;
  NameResolver nameResolver;

  public AppSearchHelper() {
    // Injection has to come first because the next line reads the context field.
    BaseApplication.getComponent().inject(this);
    installedApps = loadLaunchableApps(context);
  }

  public boolean isIntentHandled(String intentAction) {
    Intent intent = new Intent(intentAction);
    List<ResolveInfo> infoList =
            context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    // True when at least one activity handles the action under default-category matching.
    return infoList.size() > 0;
  }

  public String getAppLabel(String packageName) {
    String appLabel = null;
    // Any lookup failure, such as an unknown package, is swallowed so the fallback below applies.
    try {
      PackageManager packageManager = context.getPackageManager();
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
      if (applicationInfo != null) {
        appLabel = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
      }
    } catch (Exception e) {
    }
    if (StringUtils.isNullOrEmpty(appLabel)) {
      // Fallback to the second dot-separated segment: "com.example.app" gives "example", and a
      // name without a dot is returned whole.
      String[] split = packageName.split("\\.");
      if (split.length >= 2) {
        return split[1];
      }
      return packageName;
    }
    return appLabel;
  }

  public List<Pair<String, String>> searchAppsByName(String query) {
    List<Pair<String, String>> matches = new ArrayList<>();
    if (StringUtils.isNullOrEmpty(query)) {
      return matches;
    }

    String searchName;
    if (isUrl(query)) {
      searchName = nameResolver.resolve(query);
      if (StringUtils.isNullOrEmpty(searchName)) {
        searchName = extractDomainWord(query);
      }
    } else {
      searchName = query;
    }

    searchName = searchName.toLowerCase();

    // Names shorter than three characters, e.g. "ab", never match anything.
    if (searchName.length() < 3) return matches;

    for (Pair<String, String> app : installedApps) {
      // Whole-label, case-insensitive equality rather than substring: query "maps" matches label
      // "Maps" but "map" does not.
      boolean isMatch = !StringUtils.isNullOrEmpty(app.second) && app.second.toLowerCase().equals(searchName);
      if (isMatch) {
        matches.add(app);
      }
    }
    return matches;
  }

  private List<Pair<String, String>> loadLaunchableApps(Context context) {
    PackageManager pm = context.getPackageManager();
    List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
    List<Pair<String, String>> launchableApps = new ArrayList<>();
    for (ApplicationInfo app : apps) {
      boolean excluded = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
      if (excluded || StringUtils.isNullOrEmpty(app.packageName) || pm.getLaunchIntentForPackage(app.packageName) == null) {
        continue;
      }
      launchableApps.add(new Pair<String, String>(app.packageName, String.valueOf(pm.getApplicationLabel(app))));
    }
    return launchableApps;
  }

  private String extractDomainWord(String url) {
    String[] split = url.split("\\.");
    if (split.length > 1) {
      return split[split.length - 2];
    } else {
      return url;
    }
  }

  private boolean isUrl(String text) {
    // The WEB_URL pattern also accepts bare domains such as "example.com", which lack a scheme.
    return URLUtil.isValidUrl(text) || Patterns.WEB_URL.matcher(text).matches();
  }
}
