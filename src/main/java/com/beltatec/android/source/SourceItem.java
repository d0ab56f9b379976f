package com.beltatec.android.source;

/*
 * One known website or app of the icon catalogue: the name offered while typing an item name,
 * its category (shown under the name), the address filled in as the login's website, and the
 * file name of its icon in the favicons folder.
 */
public class SourceItem {
  public final String name;
  public final String category;
  public final String url;
  public final String icon;

  public SourceItem(String name, String category, String url, String icon) {
    this.name = name;
    this.category = category;
    this.url = url;
    this.icon = icon;
  }
}
