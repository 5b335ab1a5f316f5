/*
 * Adapts a list of group titles and a map from title to row strings for an ExpandableListView.
 * Children are found by looking up the group's title in the map. Each row string is split at "@"
 * into a label view and a value view, with alternating backgrounds. Group headers are bold and
 * optionally get a highlight color. Ids are plain positions and are declared unstable.
 */
package ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;

public class ExpandableInfoAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groups;
    private Map<String, List<String>> children;
    private boolean highlightGroups;

    public ExpandableInfoAdapter(Context context, List<String> groups, Map<String, List<String>> children, boolean highlightGroups) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.highlightGroups = highlightGroups;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Every title in groups must be a key in children; a missing key gives null here and the
        // get throws.
        return ((List) this.children.get(this.groups.get(groupPosition))).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent) {
        View convertView;
        String child = (String) getChild(groupPosition, childPosition);
        if (v == null) {
            // A null parent is passed to inflate, so the root's layout params come from the list,
            // not from the XML.
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(2131427393, null);
        } else {
            convertView = v;
        }
        TextView tv = (TextView) convertView.findViewById(2131231113);
        TextView tvValue = (TextView) convertView.findViewById(2131231114);
        // Each child string needs at least one "@", or temp[1] throws; text after a second "@" is
        // not shown.
        String[] temp = child.split("@");
        tv.setText(temp[0]);
        tvValue.setText(temp[1]);
        // The background is set on every call because a recycled view still carries the background
        // of its previous row.
        if (childPosition % 2 == 1) {
            convertView.setBackgroundResource(2131034335);
        } else {
            convertView.setBackgroundResource(2131034334);
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return ((List) this.children.get(this.groups.get(groupPosition))).size();
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
        View convertView;
        String group = (String) getGroup(groupPosition);
        if (v == null) {
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(2131427392, null);
        } else {
            convertView = v;
        }
        TextView tv = (TextView) convertView.findViewById(2131231191);
        // Style 1 is Typeface.BOLD, applied to the view's current typeface.
        tv.setTypeface(null, 1);
        tv.setText(group);
        // Only set when enabled; every header from one adapter follows the same flag, so recycled
        // headers stay consistent.
        if (this.highlightGroups) {
            convertView.setBackgroundColor(ContextCompat.getColor(this.context, 2131034220));
        }
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
