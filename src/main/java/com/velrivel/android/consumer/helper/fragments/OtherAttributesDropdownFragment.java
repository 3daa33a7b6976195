package com.velrivel.android.consumer.helper.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the options of an "option"/"dropdown" field: the labels of its "options"
 * ({"label", "value"} each). A tap hands the option and the field's view to the listener and
 * closes the sheet.
 */
public class OtherAttributesDropdownFragment extends BottomSheetDialogFragment {
    private OnItemClickListener listener;
    private TextView anchor;
    private JsonArray options;

    public static OtherAttributesDropdownFragment newInstance(OnItemClickListener listener, TextView anchor, JsonObject field) {
        OtherAttributesDropdownFragment fragment = new OtherAttributesDropdownFragment();
        fragment.listener = listener;
        fragment.anchor = anchor;
        fragment.options = field.getAsJsonArray("options");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            labels.add(options.get(i).getAsJsonObject().get("label").getAsString());
        }
        ListView list = new ListView(getContext());
        // Lets a long list scroll inside the sheet instead of dragging the sheet.
        list.setNestedScrollingEnabled(true);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            listener.onItemClick(anchor, options.get(position).getAsJsonObject());
            dismiss();
        });
        return list;
    }

    public interface OnItemClickListener {
        void onItemClick(TextView item, JsonObject jsonObject);
    }
}
