// Stand-in for the outside "utils" library's favourites helper (not served by any registry): the favourites
// component is not part of this build, so favourites are unavailable (a() answers false).
package utils;

public final class CollectUtils {

    private CollectUtils() {
    }

    /** Whether the favourites component is present. */
    public static boolean a() {
        return false;
    }

    /** A stored favourite: its id and whether the item is one. */
    public static class FavoriteInfo {

        private final long mFavId;
        private final boolean mFavorite;

        public FavoriteInfo(long favId, boolean favorite) {
            mFavId = favId;
            mFavorite = favorite;
        }

        public long getFavId() {
            return mFavId;
        }

        public boolean isFavorite() {
            return mFavorite;
        }
    }
}
