// Stands in for the interface the data binding compiler generates in the app (empty: the app's
// layouts use no instance binding adapters). DataBinderMapperImpl and the generated bindings name it.
package androidx.databinding;

public interface DataBindingComponent {
}
