package com.velrivel.android.consumer.helper.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrivel.android.consumer.AddAddressActivity;
import com.velrivel.android.consumer.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet listing the US states: a tap hands the state's name and abbreviation to
 * AddAddressActivity.setSelectedState and closes the sheet.
 */
public class StatesBottomFragment extends BottomSheetDialogFragment {
    /**
     * A sheet for the given screen. The screen is reached through getActivity(), which still holds
     * when the sheet is restored together with its screen.
     */
    public static StatesBottomFragment newInstance(AddAddressActivity activity) {
        return new StatesBottomFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] names = getResources().getStringArray(R.array.us_state_names);
        String[] abbreviations = getResources().getStringArray(R.array.us_state_abbreviations);
        ListView list = new ListView(requireContext());
        // Lets the sheet expand and the list scroll inside it, rather than the drag moving the sheet.
        list.setNestedScrollingEnabled(true);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ((AddAddressActivity) requireActivity()).setSelectedState(names[position], abbreviations[position]);
            dismiss();
        });
        return list;
    }
}
