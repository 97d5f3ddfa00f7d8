package com.longtailvideo.jwplayer.media.adaptive;

/**
 * Builds quality levels with readable labels. Track indexes start unset (-1).
 */
public final class QualityLevelFactory {

    /**
     * Static methods only; never instantiated.
     */
    private QualityLevelFactory() {
    }

    /**
     * The auto level has no dimensions or bitrate of its own, so they are 0.
     */
    public static QualityLevel constructAutoQualityLevel() {
        return new QualityLevel("Auto", 0, 0, 0, true, -1);
    }

    /**
     * The label shows the height and the bitrate in kbps, for example "720p (1500 kbps)";
     * unknown (non-positive) values are left out.
     */
    public static QualityLevel constructSimpleQualityLevel(int width, int height, int bitrate) {
        return new QualityLevel(buildLabel(height, bitrate), width, height, bitrate, false, -1);
    }

    private static String buildLabel(int height, int bitrate) {
        // Rounded, not truncated: 1,499,500 bps is 1499.5 and gives 1500 kbps.
        long kbps = Math.round(bitrate / 1000.0);
        // Each field is checked on its own: height 720 with bitrate 0 gives "720p", both 0 give
        // "Unknown".
        if (height > 0 && bitrate > 0) {
            return height + "p (" + kbps + " kbps)";
        }
        if (height > 0) {
            return height + "p";
        }
        if (bitrate > 0) {
            return kbps + " kbps";
        }
        return "Unknown";
    }
}
