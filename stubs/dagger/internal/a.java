// Stand-in for the shrunk (obfuscated) name of dagger's Factory that the first commit's generated
// Dagger factories implement as dagger.internal.a; dagger 2.2 from Maven Central has no class of that name.
package dagger.internal;

/** An unscoped provider of a @Provides method's value. */
public interface a<T> extends Factory<T> {
}
