// Stand-in for the shrunk (obfuscated) name of dagger's MembersInjector that the first commit's
// generated Dagger components use as dagger.a; dagger 2.2 from Maven Central has no class of that name.
package dagger;

/** Fills the @Inject fields of an existing instance. */
public interface a<T> extends MembersInjector<T> {
}
