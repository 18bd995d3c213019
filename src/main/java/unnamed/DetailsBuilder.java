/*
 * Plain holder of one media entry's details, with public mutable fields and no logic, which
 * callers fill directly. Numbers and flags are boxed Integer and Boolean so that null can mean
 * unset, which stays distinct from 0 or false.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

/** Collects the descriptive details of a media entry; every field is optional (null when unset). */
public final class DetailsBuilder {
    public CharSequence title;
    public CharSequence artist;
    public CharSequence albumTitle;
    public CharSequence albumArtist;
    public CharSequence displayTitle;
    public CharSequence subtitle;
    public CharSequence description;
    public RatingInfo userRating;
    public RatingInfo overallRating;
    /**
     * Nothing here keeps the artwork bytes, their type and the artwork Uri consistent with each
     * other.
     */
    public byte[] artworkData;
    public Integer artworkDataType;
    public Uri artworkUri;
    public Integer trackNumber;
    public Integer totalTrackCount;
    public Integer folderType;
    public Boolean isBrowsable;
    public Boolean isPlayable;
    /**
     * Recording and release dates are split into year, month and day, each nullable on its own, so
     * a year can be kept without a month or day.
     */
    public Integer recordingYear;
    public Integer recordingMonth;
    public Integer recordingDay;
    public Integer releaseYear;
    public Integer releaseMonth;
    public Integer releaseDay;
    public CharSequence writer;
    public CharSequence composer;
    public CharSequence conductor;
    public Integer discNumber;
    public Integer totalDiscCount;
    public CharSequence genre;
    public CharSequence compilation;
    public CharSequence station;
    public Integer mediaType;
    public Bundle extras;
}
