// Stand-in for the AndroidX data-binding runtime, written from its callers.
// The real interface is generated per app with getters for instance binding adapters; this app's
// generated bindings call none, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
