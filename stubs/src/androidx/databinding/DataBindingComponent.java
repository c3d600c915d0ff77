// Stand-in for androidx.databinding's runtime (not served): the component interface the data-binding compiler generates; this app has no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
