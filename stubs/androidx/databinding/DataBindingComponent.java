// Stands in for androidx.databinding.DataBindingComponent, which the data-binding compiler writes
// for an app with a getter per instance binding adapter. The image picker's binding adapters are
// all static, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
