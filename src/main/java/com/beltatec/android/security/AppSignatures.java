/*
 * Holds a static lookup table from app package name to a fixed signature string, filled the first
 * time getSignatures finds it empty. Every caller receives the same HashMap instance, not a copy,
 * so a change one caller makes is seen by all later callers.
 */
package com.beltatec.android.security;

import java.util.HashMap;

public class AppSignatures {
    /**
     * Starts empty; the entries exist only after getSignatures has called populateSignatures.
     */
    private static HashMap<String, String> signatures = new HashMap<>();

    /**
     * Uses put, so running it again overwrites each key with the same value instead of adding
     * duplicates. Keys are matched exactly as written, including the one that keeps an uppercase
     * letter.
     */
    private static void populateSignatures() {
        signatures.put("com.tripadvisor.tripadvisor", "e98d0221b0bd46e4745a128a96a0182474d0c74829e51d87a3901efdd198c8fef385e15b8d621dee03198a98e58b77c9d20966031e27a4620cd0b3e0ea69472b");
        signatures.put("com.twitter.android", "intentionallyWrongHashOnFile");
        signatures.put("com.paypal.android.p2pmobile", "1c4ba1f74b5beceb499d4ea80e50f9fdb8bc7e5537f31e91f15e5d08d5cd1717c7c62ea0f6e2f6eba87f95406987505530ef2f516e7cde5991d7140331448072");
        signatures.put("com.td", "350d3eaa8719cb0cf851a905b49e184218ab7f648b90a2409148ef74ed9929498fb45fe029b384d0e1fdcd450377a9bc1d84a3c3018a24e07dad009ddac9dd14");
        signatures.put("com.rbc.mobile.android", "23ffe1a115d742faeacaaec71b7de69094e00ed96d469758f5e9ee8c6a997cb734b792b36208a5a84077504cb51b8b47453f5651c5b56b8023073730b3156915");
        signatures.put("com.scotiabank.mobile", "5af12d4c448ea6f055b1668842fa65d095919107a065e433227d60c204dac1ec67e799082968d06eb07e289ab1b6fa64daccf7d73f2c67cbdcce6311cd8855e5");
        signatures.put("com.cibc.android.mobi", "2f6caea905bd1e46fda455768e539462de2ab81b7453840ae22309bea998c18263f58f41c8e3139a10680bc9f222b0b914401845681e4bb342be31862758a604");
        signatures.put("com.bmo.mobile", "dca842a17986f45b42300d4124bd00e1ed87c849feb01a6978f5ab2215144aeed0a1c5a55e57eea398760742a7ef505c27a4a22d1c1aab8b51e3e611d94250b");
        signatures.put("ca.capitalone.enterprisemobilebanking", "8a8461f8b7c76646cffb194c8e4d3a811c7841cf9bc0786f5312e39255980845f5b16b75303002facde1c6673437c88926d5ba924b08a64a10f184fc1644050b");
        signatures.put("com.desjardins.mobile", "6a0521d651467ff8bf426c737da101d7ae090e74c93a518178ecb298179f1216a772aa8bcfab29af4fc8a01562e7945ed159145fe2296a821bc232a31b073fdf");
        signatures.put("com.sunlife.ca.mysunlife", "188279d23dbb85e565b0927f1902f66a5c9fcb05642ef7f7bd318e17a3ef67b2d8808484d554780961115dcdcbbda909b9790a73a396eaa68d87e6a0173729fa");
        signatures.put("com.facebook.katana", "1191b6d2199790c5bad2b8c3d678c2aa41a23e2809ce7aa9fbec8778bc5c2973e3f9e1e0cf99d0e56a055ba65e241b3399f7cea524326b0cdd6ec1327ed0fdc1");
        signatures.put("com.instagram.android", "1b707952995acc2fa233c12791f7f15b9add64d7b787d89aa78aac435ba25f325f3e50f435583c9ae626302a71f7340044087a7e2c60adacfc254205a993e305");
        signatures.put("com.snapchat.android", "2f1caafca1ed30d0b4e38863eefabea0e815711fa4cf79b822519a8259d95a585bb4ee3ca0497e250462cb9c18d75a4d96659d2870bf268c0b09de5ba09df8dc");
        signatures.put("com.Slack", "6fd35af273ffdcab305a17145566dde1e1d1f2ca2415a8baaee8a65128e4d0ded6a6cf76593edc18822195608d66deb07fe3950293dd6b2c4256bbbe57d32538");
    }

    public static HashMap<String, String> getSignatures() {
        // Emptiness is the only trigger. If a caller clears the map, the next call refills it; if
        // a caller adds any entry before the first call, the built-in entries are never loaded.
        if (signatures.size() == 0) {
            populateSignatures();
        }

        return signatures;
    }
}
