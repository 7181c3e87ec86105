package com.nd.hy.elearnig.certificate.sdk.db.area;

/**
 * The areas (provinces, cities, districts) a certificate's mailing address is chosen from; one
 * per process.
 */
public class AreaInfoDao {

    private static final AreaInfoDao INSTANCE = new AreaInfoDao();

    private AreaInfoDao() {
    }

    public static AreaInfoDao getInstance() {
        return INSTANCE;
    }
}
