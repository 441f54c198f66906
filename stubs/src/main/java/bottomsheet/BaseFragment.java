// Stand-in for Material's BottomSheetDialogFragment: shows the fragment's view in a dialog at the bottom of the screen.
package bottomsheet;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.j0_2;

public class BaseFragment extends Fragment {
    public Dialog dialog;

    // show
    public void S(j0_2 manager, String tag) {
        s = manager.p;
        onCreate(null);
        View view = onCreateView(LayoutInflater.from(K()), null, null);
        E = view;
        onViewCreated(view, null);
        dialog = new Dialog(K());
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        C();
    }

    // dismiss
    public void T() {
        dialog.dismiss();
    }
}
