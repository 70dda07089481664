/*
 * Help screen that only inflates its layout, found by name through ResUtils.
 */
package soldavio.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import soldavio.base.BaseFragment;
import soldavio.util.ResUtils;

public class HelpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is set in BaseFragment.onAttach, which runs before this method.
        return inflater.inflate(ResUtils.getLayoutId(activity, "joy_fragment_help_layout"), container, false);
    }
}
