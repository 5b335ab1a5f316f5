package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.pelvelin.tiemulator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ui.list.CalcInfoBuilder;
import ui.list.ExpandableInfoAdapter;

/**
 * The About tab: version, copyright and support groups from CalcInfoBuilder.buildAboutMap.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        ExpandableListView aboutList = (ExpandableListView) root.findViewById(R.id.about_list);
        Map<String, List<String>> childItems = CalcInfoBuilder.buildAboutMap();
        List<String> groupNames = new ArrayList<>(childItems.keySet());
        aboutList.setAdapter(new ExpandableInfoAdapter(requireContext(), groupNames, childItems, true));
        // Every group starts expanded, so the details show without a tap.
        for (int i = 0; i < groupNames.size(); i++) {
            aboutList.expandGroup(i);
        }
        return root;
    }

    /** Shows the price on the pay button; MainActivity also calls this when the tab is selected, so a price fetched since the start shows. */
    @Override
    public void onResume() {
        super.onResume();
        PayOrderTask.attach((Button) getView().findViewById(R.id.btn_pay));
    }
}
