/*
 * Turns JSON strings describing player events into typed event objects, with one public static
 * method per event type. Each method parses the string into a JSONObject, reads the keys that
 * event needs and passes them to the event's constructor. Nested values such as playlist items,
 * quality levels, audio tracks, companions and VMAP data are handed to those types' own parsers,
 * and ad source and position go through AdUtils. A missing required key or malformed JSON raises
 * JSONException, which each method catches, prints and turns into a null return; parsePlaybackRate
 * is the one exception and returns 1f. The methods keep no state, so they can be called in any
 * order.
 */
package com.longtailvideo.jwplayer.events.json;

import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.AdBreakEndEvent;
import com.longtailvideo.jwplayer.events.AdBreakStartEvent;
import com.longtailvideo.jwplayer.events.AdClickEvent;
import com.longtailvideo.jwplayer.events.AdCompanionsEvent;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdErrorEvent;
import com.longtailvideo.jwplayer.events.AdImpressionEvent;
import com.longtailvideo.jwplayer.events.AdPauseEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.AdRequestEvent;
import com.longtailvideo.jwplayer.events.AdScheduleEvent;
import com.longtailvideo.jwplayer.events.AdSkippedEvent;
import com.longtailvideo.jwplayer.events.AdStartedEvent;
import com.longtailvideo.jwplayer.events.AdTimeEvent;
import com.longtailvideo.jwplayer.events.AudioTrackChangedEvent;
import com.longtailvideo.jwplayer.events.AudioTracksEvent;
import com.longtailvideo.jwplayer.events.BufferChangeEvent;
import com.longtailvideo.jwplayer.events.BufferEvent;
import com.longtailvideo.jwplayer.events.CaptionsChangedEvent;
import com.longtailvideo.jwplayer.events.ControlsEvent;
import com.longtailvideo.jwplayer.events.FirstFrameEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.IdleEvent;
import com.longtailvideo.jwplayer.events.LevelsChangedEvent;
import com.longtailvideo.jwplayer.events.LevelsEvent;
import com.longtailvideo.jwplayer.events.MetaEvent;
import com.longtailvideo.jwplayer.events.MuteEvent;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.PlaylistItemEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.RelatedCloseEvent;
import com.longtailvideo.jwplayer.events.RelatedOpenEvent;
import com.longtailvideo.jwplayer.events.RelatedPlayEvent;
import com.longtailvideo.jwplayer.events.SeekEvent;
import com.longtailvideo.jwplayer.events.SetupErrorEvent;
import com.longtailvideo.jwplayer.events.SharingClickEvent;
import com.longtailvideo.jwplayer.events.TimeEvent;
import com.longtailvideo.jwplayer.events.VisualQualityEvent;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.media.ads.AdCompanion;
import com.longtailvideo.jwplayer.media.ads.AdPosition;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.VMAPAdBreak;
import com.longtailvideo.jwplayer.media.ads.VMAPInfo;
import com.longtailvideo.jwplayer.media.audio.AudioTrack;
import com.longtailvideo.jwplayer.media.meta.Metadata;
import com.longtailvideo.jwplayer.media.playlists.MediaFile;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.util.AdUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses player events from their JSON form.
 */
public final class EventParser {
    /**
     * Requires a numeric "setupTime"; getDouble also accepts an integer, so 3 becomes 3.0.
     */
    public static ReadyEvent parseReadyEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            double setupTime = json.getDouble("setupTime");

            return new ReadyEvent(setupTime);
        } catch (JSONException e) {
            // The printed trace is the only record of the failure, so callers must null-check
            // every event returned from this class.
            e.printStackTrace();
            return null;
        }
    }
    /**
     * getString throws when "message" is absent, so a setup error without a message comes back as
     * null rather than as an event with an empty message.
     */
    public static SetupErrorEvent parseSetupErrorEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            String message = json.getString("message");

            return new SetupErrorEvent(message);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * A JSONException thrown inside PlaylistItem.parseJson lands in the same catch, so a bad
     * nested item nulls the whole event, not just the item.
     */
    public static PlaylistItemEvent parsePlaylistItemEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            int index = json.getInt("index");
            PlaylistItem item = PlaylistItem.parseJson(json.getJSONObject("item"));

            return new PlaylistItemEvent(index, item);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * The play, pause, buffer and idle parsers differ only in the event class they build; all four
     * take their single PlayerState from parsePlayerState, which parses the string again itself.
     */
    public static PlayEvent parsePlayEvent(String eventJson) {
        try {
            PlayerState playerState = parsePlayerState(eventJson);
            return new PlayEvent(playerState);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static PauseEvent parsePauseEvent(String eventJson) {
        try {
            PlayerState playerState = parsePlayerState(eventJson);
            return new PauseEvent(playerState);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static BufferEvent parseBufferEvent(String eventJson) {
        try {
            PlayerState playerState = parsePlayerState(eventJson);
            return new BufferEvent(playerState);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static IdleEvent parseIdleEvent(String eventJson) {
        try {
            PlayerState playerState = parsePlayerState(eventJson);
            return new IdleEvent(playerState);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Hands the whole top-level object, not a nested key, to QualityLevel.parseJson, so the key
     * layout of the levels data is decided there.
     */
    public static LevelsEvent parseLevelsEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            List<QualityLevel> levels = QualityLevel.parseJson(json);

            return new LevelsEvent(levels);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * getInt truncates a fractional number, so 2.7 becomes 2, and it also accepts a numeric
     * string.
     */
    public static LevelsChangedEvent parseLevelsChangedEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            int currentQuality = json.getInt("currentQuality");

            return new LevelsChangedEvent(currentQuality);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static VisualQualityEvent parseVisualQualityEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            // Mode matches "manual" ignoring case, so "Manual" gives MANUAL; any other text, or a
            // missing key read as "", gives AUTO.
            VisualQualityEvent.Mode mode = json.optString("mode", "").equalsIgnoreCase("manual") ? VisualQualityEvent.Mode.MANUAL : VisualQualityEvent.Mode.AUTO;
            // Reason stays UNKNOWN unless one of three exact phrases matches ignoring case;
            // "Initial Choice" maps to INITIAL, while "initial" alone stays UNKNOWN.
            VisualQualityEvent.Reason reason = VisualQualityEvent.Reason.UNKNOWN;
            String reasonString = json.optString("reason", "");
            if (reasonString.equalsIgnoreCase("initial choice")) {
                reason = VisualQualityEvent.Reason.INITIAL;
            } else if (reasonString.equalsIgnoreCase("api")) {
                reason = VisualQualityEvent.Reason.API;
            } else if (reasonString.equalsIgnoreCase("auto")) {
                reason = VisualQualityEvent.Reason.AUTO;
            }
            // The quality level is read from the "level" key; when it is absent the event carries
            // a null level.
            JSONObject level = json.optJSONObject("level");
            QualityLevel qualityLevel = level != null ? QualityLevel.fromJson(level) : null;

            return new VisualQualityEvent(mode, reason, qualityLevel);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Like the levels parser, passes the whole object to AudioTrack.parseJson rather than a
     * sub-key.
     */
    public static AudioTracksEvent parseAudioTracksEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            List<AudioTrack> tracks = AudioTrack.parseJson(json);

            return new AudioTracksEvent(tracks);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * getBoolean accepts true and false or the strings "true" and "false" in any case; any other
     * value throws and yields null.
     */
    public static MuteEvent parseMuteEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            boolean mute = json.getBoolean("mute");

            return new MuteEvent(mute);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static AudioTrackChangedEvent parseAudioTrackChangedEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            int currentTrack = json.getInt("currentTrack");

            return new AudioTrackChangedEvent(currentTrack);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * The caption track is read with getInt, so a missing "track" nulls the event rather than
     * defaulting to a track.
     */
    public static CaptionsChangedEvent parseCaptionsChangedEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            int track = json.getInt("track");

            return new CaptionsChangedEvent(track);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * If "metadata" is missing or not an object, getJSONObject throws before Metadata.parseJson is
     * reached.
     */
    public static MetaEvent parseMetaEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            Metadata metadata = Metadata.parseJson(json.getJSONObject("metadata"));

            return new MetaEvent(metadata);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static FirstFrameEvent parseFirstFrameEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            double loadTime = json.getDouble("loadTime");

            return new FirstFrameEvent(loadTime);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Both "position" and "offset" are required; either one missing nulls the event.
     */
    public static SeekEvent parseSeekEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            double position = json.getDouble("position");
            double offset = json.getDouble("offset");

            return new SeekEvent(position, offset);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Numbers are read as doubles, so an integer position such as 12 becomes 12.0.
     */
    public static TimeEvent parseTimeEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            double position = json.getDouble("position");
            double duration = json.getDouble("duration");

            return new TimeEvent(position, duration);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static FullscreenEvent parseFullscreenEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            boolean fullscreen = json.getBoolean("fullscreen");

            return new FullscreenEvent(fullscreen);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Only "tag" is required; a missing "message" becomes the literal text "unknown" instead of
     * null.
     */
    public static AdErrorEvent parseAdErrorEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            String tag = json.getString("tag");
            String message = json.optString("message", "unknown");

            return new AdErrorEvent(tag, message);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Unlike the impression parser, which treats "creativetype" as optional, this one requires it
     * along with "tag".
     */
    public static AdStartedEvent parseAdStartedEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            String tag = json.getString("tag");
            String creativetype = json.getString("creativetype");

            return new AdStartedEvent(tag, creativetype);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Constructor argument order differs among the ad events (tag first here, client first in
     * complete and skipped), so keep each call matched to its constructor when adding fields.
     */
    public static AdClickEvent parseAdClickEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            String tag = json.getString("tag");
            // An absent or empty "client" falls back to AdUtils.defaultSource instead of failing.
            AdSource client = AdUtils.parseSource(json);
            String creativetype = json.getString("creativetype");

            return new AdClickEvent(tag, client, creativetype);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static AdCompleteEvent parseAdCompleteEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            AdSource client = AdUtils.parseSource(json);
            String creativetype = json.getString("creativetype");
            String tag = json.getString("tag");

            return new AdCompleteEvent(client, creativetype, tag);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Only "tag" is required here; the other string and object fields become null when absent, so
     * receivers must expect nulls in most fields of this event.
     */
    public static AdImpressionEvent parseAdImpressionEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            AdPosition adPosition = AdUtils.parsePosition(json);
            // Passing null as the fallback keeps absent strings null instead of the empty string
            // that one-argument optString returns.
            String adSystem = json.optString("adsystem", null);
            String adTitle = json.optString("adtitle", null);
            String clickThroughUrl = json.optString("clickThroughUrl", null);
            AdSource client = AdUtils.parseSource(json);
            String creativetype = json.optString("creativetype", null);
            String linear = json.optString("linear", null);
            // optJSONObject yields null when "mediafile" is absent or not an object, and that null
            // is passed straight to MediaFile.fromJson.
            MediaFile mediaFile = MediaFile.fromJson(json.optJSONObject("mediafile"));
            String tag = json.getString("tag");
            String vastVersion = json.optString("vastversion", null);
            String wrapper = json.optString("wrapper", null);
            // has() guards getJSONObject, so a missing "vmap" gives null, but a "vmap" that is
            // present and not an object throws and nulls the whole event.
            VMAPInfo vmap = json.has("vmap") ? VMAPInfo.parseJson(json.getJSONObject("vmap")) : null;
            String universalAdIdRegistry = json.optString("universalAdIdRegistry", null);
            String universalAdIdValue = json.optString("universalAdIdValue", null);
            // The boxed Boolean keeps three states: null when the key is absent, otherwise the
            // parsed value; a present non-boolean value throws.
            Boolean conditionalAdOptOut = json.has("conditionalAdOptOut") ? json.getBoolean("conditionalAdOptOut") : null;
            String[] categories = null;
            // Copies the array into a String[] in order; an absent key gives null, an empty array
            // gives a zero-length array, and getString turns a number such as 5 into "5".
            JSONArray categoriesJson = json.optJSONArray("categories");
            if (categoriesJson != null) {
                categories = new String[categoriesJson.length()];
                for (int i = 0; i < categoriesJson.length(); i++) {
                    categories[i] = categoriesJson.getString(i);
                }
            }
            Boolean mediaFileCompliance = json.has("mediaFileCompliance") ? json.getBoolean("mediaFileCompliance") : null;
            String[] nonComplianceReasons = null;
            // Same copy rule as categories: null when absent, with element order kept.
            JSONArray nonComplianceReasonsJson = json.optJSONArray("nonComplianceReasons");
            if (nonComplianceReasonsJson != null) {
                nonComplianceReasons = new String[nonComplianceReasonsJson.length()];
                for (int i = 0; i < nonComplianceReasonsJson.length(); i++) {
                    nonComplianceReasons[i] = nonComplianceReasonsJson.getString(i);
                }
            }

            return new AdImpressionEvent(adPosition, adSystem, adTitle, clickThroughUrl, client, creativetype, linear, mediaFile, tag, vastVersion, wrapper, vmap, universalAdIdRegistry, universalAdIdValue, conditionalAdOptOut, categories, mediaFileCompliance, nonComplianceReasons);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * A missing or non-boolean "controls" nulls the event instead of assuming either value.
     */
    public static ControlsEvent parseControlsEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            boolean controls = json.getBoolean("controls");

            return new ControlsEvent(controls);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * A missing "sequence" becomes -1 rather than failing, while "duration", "position" and "tag"
     * are required.
     */
    public static AdTimeEvent parseAdTimeEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            AdSource client = AdUtils.parseSource(json);
            String creativetype = json.optString("creativetype", null);
            double duration = json.getDouble("duration");
            double position = json.getDouble("position");
            int sequence = json.optInt("sequence", -1);
            String tag = json.getString("tag");

            return new AdTimeEvent(client, creativetype, duration, position, sequence, tag);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Break start and break end read the same two fields; through AdUtils the position falls back
     * to UNKNOWN and the source to VAST.
     */
    public static AdBreakStartEvent parseAdBreakStartEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            AdPosition adPosition = AdUtils.parsePosition(json);
            AdSource client = AdUtils.parseSource(json);

            return new AdBreakStartEvent(adPosition, client);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static AdBreakEndEvent parseAdBreakEndEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            AdPosition adPosition = AdUtils.parsePosition(json);
            AdSource client = AdUtils.parseSource(json);

            return new AdBreakEndEvent(adPosition, client);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * bufferPercent is read as an int, so 37.9 becomes 37, while position and duration stay
     * doubles.
     */
    public static BufferChangeEvent parseBufferChangeEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            int bufferPercent = json.getInt("bufferPercent");
            double position = json.getDouble("position");
            double duration = json.getDouble("duration");

            return new BufferChangeEvent(bufferPercent, position, duration);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same fields as the complete event, with "creativetype" and "tag" both required.
     */
    public static AdSkippedEvent parseAdSkippedEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            AdSource client = AdUtils.parseSource(json);
            String creativetype = json.getString("creativetype");
            String tag = json.getString("tag");

            return new AdSkippedEvent(client, creativetype, tag);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Here "offset" is read as a string, unlike the numeric offset in parseSeekEvent, and is
     * passed on unparsed.
     */
    public static AdRequestEvent parseAdRequestEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            AdPosition adPosition = AdUtils.parsePosition(json);
            AdSource client = AdUtils.parseSource(json);
            String offset = json.getString("offset");
            String tag = json.getString("tag");

            return new AdRequestEvent(adPosition, client, offset, tag);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Both states are upper-cased with Locale.US before valueOf, so "playing" maps to PLAYING on
     * any device locale; a name with no matching constant throws IllegalArgumentException, which
     * the JSONException catch does not handle.
     */
    public static AdPlayEvent parseAdPlayEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            String creativetype = json.getString("creativetype");
            PlayerState newstate = PlayerState.valueOf(json.getString("newstate").toUpperCase(Locale.US));
            PlayerState oldstate = PlayerState.valueOf(json.getString("oldstate").toUpperCase(Locale.US));
            String tag = json.getString("tag");

            return new AdPlayEvent(creativetype, newstate, oldstate, tag);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * VMAPAdBreak.listFromJson receives the required "adbreaks" array; the constructor takes the
     * client first even though the tag is read first.
     */
    public static AdScheduleEvent parseAdScheduleEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            String tag = json.getString("tag");
            AdSource client = AdUtils.parseSource(json);
            List<VMAPAdBreak> adbreaks = VMAPAdBreak.listFromJson(json.getJSONArray("adbreaks"));

            return new AdScheduleEvent(client, adbreaks, tag);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Matches parseAdPlayEvent field for field, with the same locale-independent state parsing and
     * the same uncaught case for unknown state names.
     */
    public static AdPauseEvent parseAdPauseEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            String creativetype = json.getString("creativetype");
            PlayerState newstate = PlayerState.valueOf(json.getString("newstate").toUpperCase(Locale.US));
            PlayerState oldstate = PlayerState.valueOf(json.getString("oldstate").toUpperCase(Locale.US));
            String tag = json.getString("tag");

            return new AdPauseEvent(creativetype, newstate, oldstate, tag);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Companions are parsed in array order; a non-object element makes getJSONObject throw, so the
     * whole event becomes null rather than a shorter list, and an empty array gives an empty list.
     */
    public static AdCompanionsEvent parseAdCompanionsEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            String tag = json.getString("tag");
            JSONArray companions_json = json.getJSONArray("companions");
            ArrayList<AdCompanion> companions = new ArrayList<>();
            for (int i = 0; i < companions_json.length(); i++) {
                companions.add(AdCompanion.parseJson(companions_json.getJSONObject(i)));
            }

            return new AdCompanionsEvent(tag, companions);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Items are parsed first but passed last, because the constructor order is method,
     * relatedFile, items.
     */
    public static RelatedOpenEvent parseRelatedOpenEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            List<PlaylistItem> items = PlaylistItem.listFromJson(json.getJSONArray("items"));
            String method = json.getString("method");
            String relatedFile = json.getString("relatedFile");

            return new RelatedOpenEvent(method, relatedFile, items);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Related close and sharing click each carry only the required "method" string.
     */
    public static RelatedCloseEvent parseRelatedCloseEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            String method = json.getString("method");

            return new RelatedCloseEvent(method);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * "auto" and "position" are both required alongside the nested item.
     */
    public static RelatedPlayEvent parseRelatedPlayEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            PlaylistItem item = PlaylistItem.parseJson(json.getJSONObject("item"));
            boolean auto = json.getBoolean("auto");
            int position = json.getInt("position");

            return new RelatedPlayEvent(item, auto, position);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static SharingClickEvent parseSharingClickEvent(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            String method = json.getString("method");

            return new SharingClickEvent(method);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * On failure this returns 1f instead of null, so the result can be used directly;
     * {"playbackRate":1.5} gives 1.5f, and a missing key gives 1f. The narrowing to float drops
     * precision beyond about seven digits.
     */
    public static float parsePlaybackRate(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            double playbackRate = json.getDouble("playbackRate");
            return (float) playbackRate;
        } catch (JSONException e) {
            e.printStackTrace();
            return 1f;
        }
    }
    /**
     * The state comes from the "oldstate" key, upper-cased with Locale.US to match constant names;
     * a missing key throws JSONException, and an unknown name makes valueOf throw
     * IllegalArgumentException, which escapes the callers' catch blocks.
     */
    private static PlayerState parsePlayerState(String eventJson) throws JSONException {
        JSONObject json = new JSONObject(eventJson);
        String oldstate = json.getString("oldstate");
        return PlayerState.valueOf(oldstate.toUpperCase(Locale.US));
    }
}
