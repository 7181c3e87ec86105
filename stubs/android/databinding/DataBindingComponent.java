// Stand-in for the Android data binding runtime (android.databinding, the library AAR), which no reachable
// registry serves: the component a binding is made with. The app declares no binding adapters, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
