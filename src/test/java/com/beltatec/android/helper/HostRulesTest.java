package com.beltatec.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which hosts are one site (public suffix rules as the app downloads them), and IDN host names both ways. */
@RunWith(RobolectricTestRunner.class)
public class HostRulesTest {

    @Test
    public void hostsAreOneSiteWhenTheirRegistrableDomainsAgree() throws InterruptedException {
        NameResolver resolver = new NameResolver();
        // the start-up job downloads the backend's suffix list and hands it to the native side; until then every
        // host counts under the last label ("co.uk" would be one site)
        long end = System.currentTimeMillis() + 10_000;
        while (resolver.hostMatches("bank.co.uk", "shop.co.uk") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        assertTrue(resolver.hostMatches("login.bank.co.uk", "https://www.Bank.co.uk./account"));
        assertTrue(resolver.hostMatches("mobile.twitter.com", "twitter.com"));
        // a public suffix is no site: neighbours under it differ
        assertFalse(resolver.hostMatches("bank.co.uk", "https://shop.co.uk"));
        assertFalse(resolver.hostMatches("alice.github.io", "bob.github.io"));
        assertFalse(resolver.hostMatches("bank.com.evil.net", "bank.com"));
        assertFalse(resolver.hostMatches("", "bank.com"));
        assertFalse(resolver.hostMatches("bank.com", null));

        assertEquals("twitter", resolver.resolve("https://mobile.twitter.com/x"));
        assertEquals("bank", resolver.resolve("login.bank.co.uk"));
        assertEquals("", resolver.resolve("  "));
    }

    @Test
    public void internationalHostsConvertBothWaysKeepingTheScheme() {
        HostnameConverter converter = new HostnameConverter();
        assertEquals("https://xn--bcher-kva.example", converter.toAsciiUrl("https://bücher.example"));
        assertEquals("xn--bcher-kva.example", converter.toAsciiUrl("bücher.example"));
        assertEquals("https://bücher.example", converter.toUnicodeUrl("https://xn--bcher-kva.example"));
        // a name IDN refuses (a label over 63 characters) stays as typed, scheme not repeated
        String tooLong = "https://" + "a".repeat(64) + ".example";
        assertEquals(tooLong, converter.toAsciiUrl(tooLong));
        assertEquals("", converter.toAsciiUrl(null));
    }
}
