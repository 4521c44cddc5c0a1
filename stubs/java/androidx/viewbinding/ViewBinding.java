// Stand-in for androidx.databinding:viewbinding, which no registry here serves: the colour picker's
// generated bindings implement this.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
