/*
 * Holds one movie's details as eleven non-null fields with value semantics. equals and hashCode
 * read the same fields, and toString prints every field by name. The full constructor rejects any
 * null argument. The shorter one fills in empty strings and an empty cast list, so a record can be
 * made from just a title, image, genre and rating.
 */
package app.content;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MovieDetails {
    public final String cast;
    public final List<CastMember> castMembers;
    public final String country;
    public final String director;
    public final String duration;
    public final String genre;
    public final String imageUrl;
    public final String plot;
    public final String rating;
    public final String releaseDate;
    public final String title;

    /**
     * checkNotNullParameter throws before any field is assigned, so a null argument never yields a
     * partly filled object. castMembers keeps the list passed in, with no copy made here.
     */
    public MovieDetails(String title, String imageUrl, String plot, String genre, String cast, List castMembers, String director, String rating, String releaseDate, String duration, String country) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        Intrinsics.checkNotNullParameter(plot, "plot");
        Intrinsics.checkNotNullParameter(genre, "genre");
        Intrinsics.checkNotNullParameter(cast, "cast");
        Intrinsics.checkNotNullParameter(castMembers, "castMembers");
        Intrinsics.checkNotNullParameter(director, "director");
        Intrinsics.checkNotNullParameter(rating, "rating");
        Intrinsics.checkNotNullParameter(releaseDate, "releaseDate");
        Intrinsics.checkNotNullParameter(duration, "duration");
        Intrinsics.checkNotNullParameter(country, "country");
        this.title = title;
        this.imageUrl = imageUrl;
        this.plot = plot;
        this.genre = genre;
        this.cast = cast;
        this.castMembers = castMembers;
        this.director = director;
        this.rating = rating;
        this.releaseDate = releaseDate;
        this.duration = duration;
        this.country = country;
    }

    /**
     * Only bit 128 of defaultsMask is read: when set, rating becomes "". Example: defaultsMask = 128 drops rating, while
     * defaultsMask = 0 keeps it. Plot, cast, director, release date, duration and country are always "", and
     * castMembers is empty.
     */
    public MovieDetails(String title, String imageUrl, String genre, String rating, int defaultsMask) {
        // Arguments map onto the full constructor by position. genre fills its fourth slot and
        // rating its eighth, so the plot and cast slots around genre receive empty strings.
        this(title, imageUrl, "", genre, "", CollectionsKt.emptyList(), "", (defaultsMask & 128) != 0 ? "" : rating, "", "", "");
    }

    /**
     * Compares all eleven fields with Intrinsics.areEqual and returns false at the first mismatch.
     * castMembers uses the list's own equals, so two lists with equal elements in the same order
     * match.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MovieDetails)) {
            return false;
        }
        MovieDetails movieDetails = (MovieDetails) other;
        if (!Intrinsics.areEqual(this.title, movieDetails.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageUrl, movieDetails.imageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.plot, movieDetails.plot)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.genre, movieDetails.genre)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cast, movieDetails.cast)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.castMembers, movieDetails.castMembers)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.director, movieDetails.director)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rating, movieDetails.rating)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.releaseDate, movieDetails.releaseDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.duration, movieDetails.duration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.country, movieDetails.country)) {
            return false;
        }
        return true;
    }

    /**
     * Starts from title's hash times 31 and folds in imageUrl, plot, genre and cast through
     * StringHelpers.combineHash. It then adds the castMembers list hash, multiplies that sum by
     * 31, folds in director, rating, releaseDate and duration, and adds country's hash. It reads
     * exactly the fields equals compares, so equal objects hash alike.
     */
    @Override
    public final int hashCode() {
        return this.country.hashCode() + StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash((this.castMembers.hashCode() + StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(StringHelpers.combineHash(this.title.hashCode() * 31, 31, this.imageUrl), 31, this.plot), 31, this.genre), 31, this.cast)) * 31, 31, this.director), 31, this.rating), 31, this.releaseDate), 31, this.duration);
    }

    /**
     * Appends every field up to "country=" to the builder. StringHelpers.appendWithSuffix then
     * receives the builder, the country value and ")" and returns the finished string.
     */
    @Override
    public final String toString() {
        return StringHelpers.appendWithSuffix(new StringBuilder("MovieDetails(title=").append(this.title).append(", imageUrl=").append(this.imageUrl).append(", plot=").append(this.plot).append(", genre=").append(this.genre).append(", cast=").append(this.cast).append(", castMembers=").append(this.castMembers).append(", director=").append(this.director).append(", rating=").append(this.rating).append(", releaseDate=").append(this.releaseDate).append(", duration=").append(this.duration).append(", country="), this.country, ")");
    }
}
