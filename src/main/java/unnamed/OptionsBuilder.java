package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Builder of the track selection options (DisplayOptions) of the app's video player. The fifteen
 * flags are, in order: exceed video constraints, mixed-MIME video adaptiveness, non-seamless video
 * adaptiveness, mixed-decoder video adaptiveness, exceed audio constraints, mixed-MIME audio,
 * mixed sample rate, mixed channel count, mixed-decoder audio, non-seamless audio, limit audio
 * channels to the device, exceed renderer capabilities, tunneling, multiple adaptive selections,
 * invalid selections for unsupported formats. Overrides are keyed by track group.
 */
public final class OptionsBuilder {
    public boolean flagG = true;
    public boolean flagH;
    public boolean flagI = true;
    public boolean flagJ;
    public boolean flagK = true;
    public boolean flagL;
    public boolean flagM;
    public boolean flagN;
    public boolean flagO;
    public boolean flagP = true;
    public boolean flagQ = true;
    public boolean flagR = true;
    public boolean flagS;
    public boolean flagT = true;
    public boolean flagU;
    public SparseArray<Map<TrackGroupArray, Object>> nestedMaps = new SparseArray<>();
    public SparseBooleanArray flagSet = new SparseBooleanArray();
    /** Track selection overrides, keyed by track group. */
    public final HashMap overrides = new HashMap();
    /** Track types switched off. */
    public final HashSet<Integer> disabledTrackTypes = new HashSet<>();
    /** Text selection flags to ignore. */
    public int ignoredTextFlags;
    /** Picks the lowest bitrate first when comparing video tracks. */
    public boolean forceLowestBitrate;
    public int maxWidth = Integer.MAX_VALUE, maxHeight = Integer.MAX_VALUE, maxFrameRate = Integer.MAX_VALUE, maxBitrate = Integer.MAX_VALUE;
    public int minWidth, minHeight, minFrameRate, minBitrate;
    public int preferredRoleFlags;
    public AbstractReadOnlyList preferredMimeTypes = AbstractReadOnlyList.EMPTY;
    public boolean forceHighestSupportedBitrate;
    public AbstractReadOnlyList keywords = AbstractReadOnlyList.EMPTY;
    public boolean exactMatch;
    public int preferredMask;

    public OptionsBuilder() {
    }

    /** Starts from the given options; the override maps and flag set are copied. */
    public OptionsBuilder(DisplayOptions options) {
        overrides.putAll(options.overrides);
        disabledTrackTypes.addAll(options.disabledTrackTypes);
        ignoredTextFlags = options.ignoredTextFlags;
        forceLowestBitrate = options.forceLowestBitrate;
        maxWidth = options.maxWidth; maxHeight = options.maxHeight; maxFrameRate = options.maxFrameRate; maxBitrate = options.maxBitrate;
        minWidth = options.minWidth; minHeight = options.minHeight; minFrameRate = options.minFrameRate; minBitrate = options.minBitrate;
        preferredRoleFlags = options.preferredRoleFlags; preferredMimeTypes = options.preferredMimeTypes;
        forceHighestSupportedBitrate = options.forceHighestSupportedBitrate;
        keywords = options.keywords; exactMatch = options.exactMatch; preferredMask = options.preferredMask;
        flagG = options.flagG;
        flagH = options.flagH;
        flagI = options.flagI;
        flagJ = options.flagJ;
        flagK = options.flagK;
        flagL = options.flagL;
        flagM = options.flagM;
        flagN = options.flagN;
        flagO = options.flagO;
        flagP = options.flagP;
        flagQ = options.flagQ;
        flagR = options.flagR;
        flagS = options.flagS;
        flagT = options.flagT;
        flagU = options.flagU;
        SparseArray<Map<TrackGroupArray, Object>> maps = new SparseArray<>();
        for (int i = 0; i < options.nestedMaps.size(); i++) {
            maps.put(options.nestedMaps.keyAt(i), new HashMap<>(options.nestedMaps.valueAt(i)));
        }
        nestedMaps = maps;
        flagSet = options.flagSet.clone();
    }

    /** Drops every override of a track group of the given track type. */
    public void clearOverrides(int trackType) {
        Iterator it = overrides.keySet().iterator();
        while (it.hasNext()) {
            if (((TrackGroup) it.next()).type == trackType) {
                it.remove();
            }
        }
    }

    /** Before an override is put for a group, the other overrides of its type are dropped. */
    public void addTrackType(int trackType) {
        clearOverrides(trackType);
    }

    /** Switches the track type back on. */
    public void enableTrackType(int trackType) {
        disabledTrackTypes.remove(trackType);
    }

    /** Same as enableTrackType, for the type of a picked track. */
    public void setRoleFlags(int trackType) {
        enableTrackType(trackType);
    }
}
