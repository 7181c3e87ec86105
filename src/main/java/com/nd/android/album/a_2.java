package com.nd.android.album;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * The album SDK's obfuscated entry (name kept as SessionHolder calls it: {@code a_2.a().b().a()}).
 * Written from that caller: a() gives the SDK entry, b() its service, whose a() fetches the session
 * id from the album SDK (AlbumManager's service in this package).
 */
public final class a_2 {
    private static a_2 instance;

    private a_2() {
    }

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public b_2 b() {
        return new b_2(AlbumManager.getInstance().getAlbumService());
    }

    /** The service view SessionHolder reads the session id from. */
    public static final class b_2 {
        private final com.nd.android.album.inter.IAlbumService service;

        b_2(com.nd.android.album.inter.IAlbumService service) {
            this.service = service;
        }

        public String a() throws DaoException {
            return service.getSession();
        }
    }
}
