package app.printer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The rows of a folder browser (list_item_file_browser): a folder or file icon and the name.
 * {@link #filter} shows only the rows whose name holds a keyword until the list is cleared.
 */
public abstract class FileListAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<T> items = new ArrayList<T>();
    private final List<T> shown = new ArrayList<T>();
    private String keyword;

    public FileListAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    /** True for a folder. */
    protected abstract boolean isActive(Object item);

    protected abstract String getFileName(Object item);

    protected abstract long getId(Object item);

    public void add(T item) {
        items.add(item);
        update();
    }

    public void sort(Comparator<? super T> comparator) {
        Collections.sort(items, comparator);
        update();
    }

    /** Drops every row and the keyword. */
    public void clear() {
        items.clear();
        keyword = null;
        update();
    }

    /** Shows only the rows whose name holds the keyword (ignoring case); null shows all. */
    public void filter(String keyword) {
        this.keyword = keyword == null ? null : keyword.toLowerCase(Locale.getDefault());
        update();
    }

    private void update() {
        shown.clear();
        for (T item : items) {
            String name = getFileName(item);
            if (keyword == null || (name != null && name.toLowerCase(Locale.getDefault()).contains(keyword))) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public T getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getId(shown.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.list_item_file_browser, parent, false);
        T item = shown.get(position);
        ((ImageView) row.findViewById(R.id.file_icon)).setImageResource(
                isActive(item) ? R.drawable.folder_icon_l : R.drawable.file_icon_l);
        ((TextView) row.findViewById(R.id.file_name)).setText(getFileName(item));
        return row;
    }
}
