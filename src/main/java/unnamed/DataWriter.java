package unnamed;

/**
 * Writes what a metadata entry knows about its media into the media's details (media3's
 * MediaMetadata.Builder, as the metadata entries fill it).
 */
public final class DataWriter {
    public final DetailsBuilder details;

    public DataWriter(DetailsBuilder details) {
        this.details = details;
    }

    /**
     * Sets the artwork bytes and their picture type, unless artwork of type 3 (front cover) is
     * already set and this one is of another type.
     */
    public DataWriter write(byte[] artworkData, int artworkDataType) {
        DetailsBuilder details = this.details;
        Integer currentType = details.artworkDataType;
        if (details.artworkData == null || artworkDataType == 3 || currentType == null || currentType != 3) {
            details.artworkData = artworkData.clone();
            details.artworkDataType = artworkDataType;
        }
        return this;
    }
}
