// Stand-in for the Butter Knife view binder (see Bind.java).
package butterknife;

/**
 * Clears the fields that a bind call set.
 */
public interface Unbinder {
    void unbind();
}
