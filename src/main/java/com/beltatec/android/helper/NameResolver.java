package com.beltatec.android.helper;

import android.content.Context;
import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.response.NativeResponse;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/*
 * Host names through the native public-suffix rules: the site name of a URL (its registrable
 * domain without the suffix, e.g. "twitter" for https://mobile.twitter.com/x), whether two hosts
 * belong to one site, and the local copy of the public suffix list that FetchSuffixInteractor
 * downloads and reload() hands to the native side.
 */
public class NameResolver {
  private static final String SUFFIX_LIST_FILE = "public_suffix_list.dat";

  Context context;
  NativeHelper nativeHelper;

  public NameResolver() {
    BaseApplication.getComponent().inject(this);
  }

  public String resolve(String url) {
    if (StringUtils.isNullOrEmpty(url)) return "";
    NativeResponse root = nativeHelper.getHostRoot(url.trim());
    if (root == null || !root.isSuccessful() || StringUtils.isNullOrEmpty(root.body)) return "";
    int dot = root.body.indexOf('.');
    return dot > 0 ? root.body.substring(0, dot) : root.body;
  }

  public boolean hostMatches(String host, String storedHost) {
    return !StringUtils.isNullOrEmpty(host) && !StringUtils.isNullOrEmpty(storedHost)
        && nativeHelper.hostsMatch(host, storedHost);
  }

  public String getFilePath() {
    return new File(context.getFilesDir(), SUFFIX_LIST_FILE).getPath();
  }

  public void reload() {
    File file = new File(getFilePath());
    if (!file.exists()) return;
    try (InputStream input = new FileInputStream(file)) {
      byte[] data = new byte[(int) file.length()];
      new DataInputStream(input).readFully(data);
      nativeHelper.initialisePublicSuffixList(new String(data, StandardCharsets.UTF_8));
    } catch (Exception e) {
      Log.e("NameResolver", Log.getStackTraceString(e));
    }
  }
}
