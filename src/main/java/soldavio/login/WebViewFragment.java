/*
 * Shows a web page under a title, both taken from the "title" and "url" arguments.
 */
package soldavio.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import soldavio.base.BaseFragment;
import soldavio.util.ResUtils;

public class WebViewFragment extends BaseFragment {

    public TextView titleTextView;
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResUtils.getLayoutId(activity, "joy_fragment_web_view_layout"), container, false);
        titleTextView = rootView.findViewById(ResUtils.getId(activity, "titleTextView"));
        webView = rootView.findViewById(ResUtils.getId(activity, "webView"));
        titleTextView.setText(getArguments().getString("title"));
        // A plain WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Loading starts while the view is being built, before it is attached.
        webView.loadUrl(getArguments().getString("url"));
        return rootView;
    }
}
