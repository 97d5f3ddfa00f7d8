/*
 * Holds the eighteen values that describe one ad impression; each is final and set by the single
 * constructor, and every getter returns its field as given. Nothing is checked or copied, so nulls
 * pass straight through and the two arrays are shared with the caller.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.VMAPInfo;
import com.longtailvideo.jwplayer.media.playlists.MediaFile;

public final class AdImpressionEvent {
    private final AdPosition adPosition;
    private final String adSystem;
    private final String adTitle;
    private final String clickThroughUrl;
    private final AdSource client;
    private final String creativeType;
    /**
     * A String, not a boolean; it is stored and returned as given.
     */
    private final String linear;
    private final MediaFile mediaFile;
    private final String tag;
    private final String vastVersion;
    private final String wrapper;
    private final VMAPInfo vmapInfo;
    private final String universalAdIdRegistry;
    private final String universalAdIdValue;
    /**
     * A boxed Boolean, so it can hold null as well as true and false.
     */
    private final Boolean conditionalAdOptOut;
    /**
     * Kept as the caller's array, not a copy; getCategories returns that same array.
     */
    private final String[] categories;
    /**
     * Boxed like conditionalAdOptOut, so a null passes through unchanged.
     */
    private final Boolean mediaFileCompliance;
    /**
     * Also shared with the caller, so writes to the returned array change this event.
     */
    private final String[] nonComplianceReasons;

    /**
     * Arguments follow the field order. Several neighbouring parameters are Strings (adSystem,
     * adTitle and clickThroughUrl; vastVersion and wrapper; the two universal ad id parts), so a
     * swap among them compiles and goes unnoticed.
     */
    public AdImpressionEvent(AdPosition adPosition, String adSystem, String adTitle, String clickThroughUrl, AdSource client, String creativeType, String linear, MediaFile mediaFile, String tag, String vastVersion, String wrapper, VMAPInfo vmapInfo, String universalAdIdRegistry, String universalAdIdValue, Boolean conditionalAdOptOut, String[] categories, Boolean mediaFileCompliance, String[] nonComplianceReasons) {
        this.adPosition = adPosition;
        this.adSystem = adSystem;
        this.adTitle = adTitle;
        this.clickThroughUrl = clickThroughUrl;
        this.client = client;
        this.creativeType = creativeType;
        this.linear = linear;
        this.mediaFile = mediaFile;
        this.tag = tag;
        this.vastVersion = vastVersion;
        this.wrapper = wrapper;
        this.vmapInfo = vmapInfo;
        this.universalAdIdRegistry = universalAdIdRegistry;
        this.universalAdIdValue = universalAdIdValue;
        this.conditionalAdOptOut = conditionalAdOptOut;
        this.categories = categories;
        this.mediaFileCompliance = mediaFileCompliance;
        this.nonComplianceReasons = nonComplianceReasons;
    }

    public AdPosition getAdPosition() {
        return adPosition;
    }

    public String getAdSystem() {
        return adSystem;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public AdSource getClient() {
        return client;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String getLinear() {
        return linear;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public String getTag() {
        return tag;
    }

    public String getVastVersion() {
        return vastVersion;
    }

    public String getWrapper() {
        return wrapper;
    }

    public VMAPInfo getVmapInfo() {
        return vmapInfo;
    }

    public String getUniversalAdIdRegistry() {
        return universalAdIdRegistry;
    }

    public String getUniversalAdIdValue() {
        return universalAdIdValue;
    }

    public Boolean getConditionalAdOptOut() {
        return conditionalAdOptOut;
    }

    public String[] getCategories() {
        return categories;
    }

    public Boolean getMediaFileCompliance() {
        return mediaFileCompliance;
    }

    /**
     * Returns the stored array itself, the same one that was passed in.
     */
    public String[] getNonComplianceReasons() {
        return nonComplianceReasons;
    }
}
