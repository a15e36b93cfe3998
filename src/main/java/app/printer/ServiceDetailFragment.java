/*
 * Drives a form for editing a print service's name, host, path, secure flag and default flag.
 * bindViews wires listeners so that any text edit or secure toggle recomputes the preview URL
 * through updateUrl. The lookup button calls startLookup, which runs a StringLookupTask through
 * the shared ServiceTaskRunner. populateFields fills the form from a PONServiceInfo by splitting
 * its URL into scheme, host and path, and buildServiceInfo turns the form back into one. The
 * static helpers take the fragment explicitly and return quietly once its view is gone.
 */
package app.printer;

import app.printer.R2.IdRes;
import common.UrlUtils;
import android.app.Activity;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.util.Locale;

public abstract class ServiceDetailFragment extends AppFragment {
    /**
     * Recomputes the preview text from the current form. It returns early if the view is gone or
     * if the host field, path field, secure toggle or URL text view is missing.
     */
    static void updateUrl(final ServiceDetailFragment fragment) {
        final View view = fragment.getView();
        if (view == null) { return; }

        final EditText host = (EditText) view.findViewById(IdRes.fragment_service_info_host_edit);
        final EditText path = (EditText) view.findViewById(IdRes.fragment_service_info_path_edit);
        final ToggleButton secure = (ToggleButton) view.findViewById(IdRes.fragment_service_detail_secure_toggle);
        final TextView url = (TextView) view.findViewById(IdRes.fragment_service_detail_url_textview);
        final View url_layout = view.findViewById(IdRes.fragment_service_detail_url_layout);
        if (host == null || path == null || secure == null || url == null) { return; }

        final String host_string = host.getText().toString();
        final String url_string = path.getText().toString();
        final boolean is_secure = secure.isChecked();
        final String scheme = is_secure ? "https://" : "http://";
        final String entered_url = scheme + (
                url_string.startsWith("/")
                        ? host_string + url_string
                        : host_string + "/" + url_string
        );

        url.setText(entered_url);
        // The preview row is hidden while the host is empty, even though the text already holds
        // the scheme.
        url_layout.setVisibility(host_string.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the URL with CertificateChecker.buildServiceUrl, not the preview format, then starts
     * a background lookup keyed by the task class name.
     */
    static void startLookup(final ServiceDetailFragment fragment) {
        final View view = fragment.getView();
        if (view == null) { return; }

        final EditText hostTextView = (EditText) view.findViewById(IdRes.fragment_service_info_host_edit);
        final EditText pathTextView = (EditText) view.findViewById(IdRes.fragment_service_info_path_edit);
        final ToggleButton secure = (ToggleButton) view.findViewById(IdRes.fragment_service_detail_secure_toggle);

        final Editable host = hostTextView.getText();
        final Editable path = pathTextView.getText();
        final String url = CertificateChecker.buildServiceUrl(host.toString(), path.toString(), secure.isChecked());

        // The shared runner is created on the first lookup and reused by every later call.
        if (ServiceTaskRunner.instance == null) {
            ServiceTaskRunner.instance = new ServiceTaskRunner();
        }
        final ServiceTaskRunner dispatcher = ServiceTaskRunner.instance;
        final Activity ctx = fragment.getActivity();
        final String key = StringLookupTask.class.getName();

        boolean dispatched;
        // canStart decides whether a task under this key may begin. The task runs on the thread
        // pool and is then recorded in the runner's task map under that same key. When canStart
        // refuses, only a toast is shown.
        if (dispatched = dispatcher.canStart(key)) {
            StringLookupTask task = new StringLookupTask(ctx, dispatcher, fragment, key);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            dispatcher.tasks.put(key, task);
        }

        if (!dispatched) {
            Toast.makeText(fragment.getActivity(), "Can not start the task", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected final void bindViews(final View view) {
        // One watcher serves all three text fields, so an edit to any of them refreshes the
        // preview and may refresh the options menu.
        TextWatcher validator = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                final ServiceDetailFragment fragment = ServiceDetailFragment.this;
                final EditText host = (EditText) view.findViewById(IdRes.fragment_service_info_host_edit);
                final Editable text = host.getText();
                final boolean filled = text != null && text.length() != 0;
                // The menu is invalidated only when the host's emptiness differs from the stored
                // hostFilled value. This watcher reads that field but never updates it.
                if (filled != fragment.hostFilled) {
                    final Activity context = fragment.getActivity();
                    if (context != null) {
                        context.invalidateOptionsMenu();
                    }
                }
                updateUrl(ServiceDetailFragment.this);
            }
        };

        final EditText nameTextView = (EditText) view.findViewById(IdRes.fragment_service_info_desc_edit);
        final EditText hostTextView = (EditText) view.findViewById(IdRes.fragment_service_info_host_edit);
        final EditText pathTextView = (EditText) view.findViewById(IdRes.fragment_service_info_path_edit);

        nameTextView.addTextChangedListener(validator);
        hostTextView.addTextChangedListener(validator);
        pathTextView.addTextChangedListener(validator);

        Button lookup = (Button) view.findViewById(IdRes.fragment_service_detail_url_button);
        ToggleButton secure = (ToggleButton) view.findViewById(IdRes.fragment_service_detail_secure_toggle);

        // Toggling secure changes only the scheme, so it refreshes the preview but leaves the menu
        // alone.
        secure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                updateUrl(ServiceDetailFragment.this);
            }
        });

        lookup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLookup(ServiceDetailFragment.this);
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected final void populateFields(final View view, final PONServiceInfo info, final boolean preferred) {
        EditText nameTextView = (EditText) view.findViewById(IdRes.fragment_service_info_desc_edit);
        EditText hostTextView = (EditText) view.findViewById(IdRes.fragment_service_info_host_edit);
        EditText pathTextView = (EditText) view.findViewById(IdRes.fragment_service_info_path_edit);
        ToggleButton default_toggle = (ToggleButton) view.findViewById(IdRes.fragment_service_detail_set_default_toggle);
        ToggleButton secure = (ToggleButton) view.findViewById(IdRes.fragment_service_detail_secure_toggle);
        View url_layout = view.findViewById(IdRes.fragment_service_detail_url_layout);
        TextView service_url = (TextView) view.findViewById(IdRes.fragment_service_detail_url_textview);

        nameTextView.setText(info.serviceName);
        default_toggle.setChecked(preferred);

        // Slot 0 is read as a boolean string, so anything other than "true" in any case leaves
        // secure off. Slot 1 fills the host and slot 2 the path.
        String[] parts = UrlUtils.splitUrl(info.serviceUrl, false);
        secure.setChecked(Boolean.parseBoolean(parts[0]));
        hostTextView.setText(parts[1]);

        // A lone "/" path is shown empty; a trailing /DocAPI (in any case) is stripped.
        String _path = parts[2];
        String path = "";

        if (_path != null) {
            String lc = _path.toLowerCase(Locale.US);
            path = _path.startsWith("/") && _path.length() == 1
                    ? path
                    : _path;

            // The suffix test uses the lower-cased original, but the cut is taken from path.
            // "/print/DocAPI" becomes "/print", "/" becomes "", and "/DocAPI" becomes "".
            if (lc.endsWith("/docapi")) {
                path = path.substring(0, path.length() - "/docapi".length());
            }
        }

        pathTextView.setText(path);

        String url = info.serviceUrl;
        // The preview row is only ever shown here, never hidden, so an empty stored URL leaves the
        // row as the layout defines it.
        if (url != null && !url.isEmpty()) {
            url_layout.setVisibility(View.VISIBLE);
            service_url.setText(url);
        }
    }

    @Override
    protected final boolean isHostFilled(final View view) {
        // Any text, including only spaces, counts as filled.
        EditText hostTextView = (EditText) view.findViewById(IdRes.fragment_service_info_host_edit);

        final Editable data = hostTextView.getText();
        final boolean filled = data != null && data.length() != 0;

        return filled;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected final PONServiceInfo buildServiceInfo() {
        View view = getView();
        if (view == null) { return null; }

        EditText nameTextView = (EditText) view.findViewById(IdRes.fragment_service_info_desc_edit);
        EditText hostTextView = (EditText) view.findViewById(IdRes.fragment_service_info_host_edit);
        EditText pathTextView = (EditText) view.findViewById(IdRes.fragment_service_info_path_edit);
        ToggleButton default_toggle = (ToggleButton) view.findViewById(IdRes.fragment_service_detail_set_default_toggle);
        ToggleButton secure_toggle = (ToggleButton) view.findViewById(IdRes.fragment_service_detail_secure_toggle);

        Editable name = nameTextView.getText();
        Editable host = hostTextView.getText();
        Editable path = pathTextView.getText();

        boolean secure = secure_toggle.isChecked();
        boolean preferred = default_toggle.isChecked();

        if (host == null || host.length() == 0) {
            return null;
        }

        String url = CertificateChecker.buildServiceUrl(host.toString(), path.toString(), secure);
        PONServiceInfo info = new PONServiceInfo(name.toString(), url, preferred);
        return info;
    }

}
