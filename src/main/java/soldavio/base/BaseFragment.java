/*
 * Base for the SDK's fragments. It keeps the hosting Activity and swaps screens in the content
 * area.
 */
package soldavio.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

public class BaseFragment extends Fragment {

    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach, so it is already available when onCreateView runs.
        activity = (Activity) context;
    }

    public void pushFragment(Fragment fragment, boolean addHistory) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment);
        // Without history, a back press leaves the host instead of returning to the replaced
        // fragment.
        if (addHistory) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
