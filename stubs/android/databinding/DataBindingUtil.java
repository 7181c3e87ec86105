// Stand-in for the Android data binding runtime (android.databinding, the library AAR), which no reachable
// registry serves. The binding of a layout is found as the generated mapper would: by the root's tag
// layout/NAME_0, as the class NameBinding in one of BINDING_PACKAGES (the packages of the app's generated
// bindings), made through its static bind(View, DataBindingComponent).
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;

public class DataBindingUtil {

    static final String[] BINDING_PACKAGES = {"com.nd.ele.android.note.databinding"};

    private static DataBindingComponent sDefaultComponent;

    public static DataBindingComponent getDefaultComponent() {
        // Always null in this stub, since nothing assigns the field; in the library,
        // setDefaultComponent sets the component this returns.
        return sDefaultComponent;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int start = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // The stub binds only the first view added to the parent and finds the binding from that
        // view's tag, ignoring layoutId. The library looks the layout up through its generated
        // mapper and binds every view a merge layout adds.
        View root = useChildren ? parent.getChildAt(start) : view;
        return (T) bind(root, bindingComponent);
    }

    private static ViewDataBinding bind(View root, DataBindingComponent bindingComponent) {
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("the layout's root has no binding tag: " + tag);
        }
        String layout = ((String) tag).substring("layout/".length(), ((String) tag).lastIndexOf('_'));
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            if (part.length() > 0) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        name.append("Binding");
        for (String pkg : BINDING_PACKAGES) {
            try {
                Class<?> binding = Class.forName(pkg + "." + name);
                return (ViewDataBinding) binding.getMethod("bind", View.class, DataBindingComponent.class)
                        .invoke(null, root, bindingComponent);
            } catch (ClassNotFoundException e) {
                // not in this package
            } catch (NoSuchMethodException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
        throw new IllegalArgumentException("no binding for the layout " + layout);
    }
}
