package androidx.databinding;

/** The app declares no binding adapters that need instances. */
public interface DataBindingComponent {
}
