package androidx.databinding;

/** The app's binding component (normally generated): the app defines no instance binding adapters. */
public interface DataBindingComponent {
}
