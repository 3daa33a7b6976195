/*
 * Bottom sheet for picking a department. Callers build it through show() or newInstance(); it
 * lists the departments' names, and a tap closes the sheet and passes the chosen department and
 * its position to the listener. The departments and the count flag travel in the fragment's
 * arguments, but the listener is held only in a field.
 */
package com.velrivel.android.consumer.helper.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.helper.interfaces.SearchDepartmentListener;
import com.velrivel.android.consumer.model.departments.Department;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.utils.Preferences;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet listing departments to pick one; the listener gets it and its position. With
 * showCategoriesCount each name carries its count, e.g. "Dinner (3)".
 */
public class SearchDepartmentBottomFragment extends BottomSheetDialogFragment {
    private SearchDepartmentListener listener;

    public static SearchDepartmentBottomFragment newInstance(ArrayList<Department> departments, boolean showCategoriesCount) {
        SearchDepartmentBottomFragment fragment = new SearchDepartmentBottomFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("departments", departments);
        args.putBoolean("showCategoriesCount", showCategoriesCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the sheet over the host, which gets the pick; counts show under the rule
     * RecipesShowcaseFragment applies (the store's disableStoreTitle or hideCategoriesCount).
     */
    public static <T extends Fragment & SearchDepartmentListener> void show(T host, List<Department> departments) {
        Configuration configuration = Preferences.getStoreConfiguration(host.getContext());
        // && binds before ||, so this is (configuration present and disableStoreTitle true) or
        // hideCategoriesCount; with no stored configuration, only the AppProperties value decides.
        boolean showCategoriesCount = configuration != null && configuration.getMobileDisableStoreTitle() || AppProperties.hideCategoriesCount(host.getContext());
        // The departments are copied into an ArrayList because the arguments Bundle stores a
        // parcelable list only as an ArrayList.
        SearchDepartmentBottomFragment fragment = newInstance(new ArrayList<>(departments), showCategoriesCount);
        fragment.setListener(host);
        fragment.show(host.getActivity().getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * Must be called before the sheet is shown. The listener is not kept in the arguments, so a
     * sheet the system recreates has none.
     */
    public void setListener(SearchDepartmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<Department> departments = getArguments().getParcelableArrayList("departments");
        List<String> names = new ArrayList<>();
        // Names are added one per department and in the same order, so a list position is also the
        // index into departments.
        for (Department department : departments) {
            names.add(getArguments().getBoolean("showCategoriesCount")
                ? department.getName() + " (" + department.getCount() + ")" : department.getName());
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_department, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // Without a listener, for example on a recreated sheet, a tap only closes the sheet.
            if (listener != null) {
                listener.onDepartmentSelected(departments.get(position), position);
            }
        });
        return list;
    }
}
