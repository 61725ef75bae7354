/*
 * Holds track types, their track groups, format counts, per-track support tables and the unmapped
 * groups, with trackCount taken from the number of track types.
 */
package unnamed;

public final class TrackGroupInfo {

    public final int trackCount;
    public final int[] trackTypes;
    public final TrackGroup[] trackGroups;
    public final int[][][] trackSupport;
    public final int[] trackFormatCounts;
    public final TrackGroup unmappedGroups;

    /**
     * Parça türlerini, parça gruplarını ve destek tablolarını bir arada tutar.
     */
    public TrackGroupInfo(int[] trackTypes,
                   TrackGroup[] trackGroups,
                   int[] formatCounts,
                   int[][][] trackSupport,
                   TrackGroup unmappedGroups) {
        // The arrays are stored as given without copying, so later changes made by the caller show
        // through.
        this.trackTypes = trackTypes;
        this.trackGroups = trackGroups;
        this.trackSupport = trackSupport;
        this.trackFormatCounts = formatCounts;
        this.unmappedGroups = unmappedGroups;
        this.trackCount = trackTypes.length;
    }

}
