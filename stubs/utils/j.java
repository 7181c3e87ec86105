// Stand-in for the outside "utils" library's string check (obfuscated name utils.j, not served by any registry).
package utils;

public final class j {

    private j() {
    }

    /** Whether text is null or empty. */
    public static boolean a(String text) {
        return text == null || text.length() == 0;
    }
}
