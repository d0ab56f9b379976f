/*
 * Decides whether a URL or bare host string belongs to one of two fixed domain groups. It extracts
 * the host name and matches it, ignoring case, against each domain or any subdomain of it. Both
 * public checks share one private matcher.
 */
package com.beltatec.android.helper;

import com.beltatec.android.network.BeltatecNetworkServiceImpl;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public class HostChecker {

    /**
     * whether the host is a public suffix list source
     * @param host: string host
     */
    public boolean isPublicSuffixSource(String host) {
        return matchesDomain(host, "s3.amazonaws.com") || matchesDomain(host, "publicsuffix.org")
                || matchesDomain(host, hostOf(BeltatecNetworkServiceImpl.hostedAt("https://s3.vaultapp.example/")))
                || matchesDomain(host, hostOf(BeltatecNetworkServiceImpl.hostedAt("https://publicsuffix.org/list/public_suffix_list.dat")));
    }

    // the backend's host follows the API base-URL setting, which may change after start-up
    public boolean isBackendHost(String host) {
        return matchesDomain(host, "vaultapp.example") || matchesDomain(host, "staging-api.example")
                || matchesDomain(host, hostOf(BeltatecNetworkServiceImpl.hostedAt(BeltatecNetworkServiceImpl.API_BASE_URL)));
    }

    private static String hostOf(String url) {
        return URI.create(url).getHost().toLowerCase(Locale.ROOT);
    }

    private static boolean matchesDomain(String host, String domain) {
        String name = null;
        try {
            name = new URI(host).getHost();
        } catch (URISyntaxException ignored) {
        }
        // A string without a scheme, such as "Foo.Example.com.:443/x", either parses with a null
        // host or throws. The fallback then cuts the string at the first slash and then at the
        // first colon, leaving "Foo.Example.com.".
        if (name == null) {
            name = host;
            int slash = name.indexOf('/');
            if (slash >= 0) {
                name = name.substring(0, slash);
            }
            int colon = name.indexOf(':');
            if (colon >= 0) {
                name = name.substring(0, colon);
            }
        }
        name = name.toLowerCase(Locale.ROOT);
        // Only one trailing dot is removed, so "foo.example.com." becomes "foo.example.com".
        if (name.endsWith(".")) {
            name = name.substring(0, name.length() - 1);
        }
        // Requiring a leading dot for suffix matches rejects look-alikes: "badexample.com" fails
        // against "example.com", while "a.example.com" passes.
        return name.equals(domain) || name.endsWith("." + domain);
    }
}
