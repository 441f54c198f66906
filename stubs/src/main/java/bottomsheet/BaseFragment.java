// Stand-in for Material's BottomSheetDialogFragment: shows the fragment's view in a dialog at the bottom of the screen.
package bottomsheet;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class BaseFragment extends Fragment {
    public Dialog dialog;

    public void show(FragmentManager manager, String tag) {
        host = manager.host;
        onCreate(null);
        View view = onCreateView(LayoutInflater.from(requireContext()), null, null);
        this.view = view;
        onViewCreated(view, null);
        dialog = new Dialog(requireContext());
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // No onResume follows, and dismiss only closes the dialog without stopping the fragment,
        // unlike AndroidX.
        onStart();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
