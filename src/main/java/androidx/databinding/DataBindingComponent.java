package androidx.databinding;

/**
 * The component interface the data-binding build step generates from the app's binding adapters;
 * the app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
