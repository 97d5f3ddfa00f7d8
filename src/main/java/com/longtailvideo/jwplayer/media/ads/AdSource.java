package com.longtailvideo.jwplayer.media.ads;

import java.util.Locale;

/**
 * The ad client, named on the page by its lower-case client name ("vast", "googima",
 * "freewheel").
 */
public enum AdSource {
    VAST("vast"),
    IMA("googima"),
    FREEWHEEL("freewheel");

    /**
     * Distinct from Enum.name(): for IMA, getName() gives "googima" while name() gives "IMA".
     */
    private final String name;

    AdSource(String name) {
        this.name = name;
    }

    /**
     * The page's client name, as written to JSON.
     */
    public String getName() {
        return name;
    }

    /**
     * Maps a page client name to its constant, ignoring case; throws IllegalArgumentException for
     * an unknown or null name.
     */
    public static AdSource valueByName(String name) {
        if (name != null) {
            // Locale.US keeps lower-casing stable in locales such as Turkish, where "I" does not
            // map to "i".
            String lowerCase = name.toLowerCase(Locale.US);
            for (AdSource source : values()) {
                if (source.name.equals(lowerCase)) {
                    return source;
                }
            }
        }
        // Also reached for null, since the loop is then skipped.
        throw new IllegalArgumentException("Unknown ad client: " + name);
    }
}
