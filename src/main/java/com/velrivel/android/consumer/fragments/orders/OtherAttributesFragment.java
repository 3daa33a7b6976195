/*
 * Builds extra order input fields at runtime from service provider configuration JSON, then checks
 * and collects what the user enters. onCreateView gathers each configuration's config.fields array
 * into fields. setUpView turns the first entry of each array into a label plus either an EditText
 * or a dropdown TextView, recording each definition with its view in tuples. The host later calls
 * validateInputs for error messages and addParams to copy the values into request parameters, both
 * walking tuples in display order. Text edits and dropdown picks notify the optional listener, so
 * the host can react to each change.
 */
package com.velrivel.android.consumer.fragments.orders;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.helper.fragments.OtherAttributesDropdownFragment;
import com.velrivel.android.consumer.model.serviceproviderconfigurations.ServiceProviderConfiguration;
import com.velrivel.android.consumer.model.serviceproviderconfigurations.ServiceProviderConfigurations;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherAttributesFragment extends Fragment implements
    OtherAttributesDropdownFragment.OnItemClickListener {
    private WeakReference<Context> context;
    private View rootView;

    //Fields
    private JsonArray fields = new JsonArray();

    @Bind(R.id.other_attribute_fields)
    LinearLayout otherAttributeFields;

    //Field definitions paired with their input views, used for validation: required, min, max length
    private List<Map.Entry<JsonObject, View>> tuples = new ArrayList<>();

    //Service Provider Configurations
    @Nullable
    private ServiceProviderConfigurations spcOrderOtherAttributes;
    /**
     * Optional; every text change and dropdown pick calls it, and when it is null those
     * notifications are simply skipped.
     */
    private OtherAttributesListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = new WeakReference<>(getActivity());
        rootView = inflater.inflate(R.layout.fragment_other_attributes, container, false);
        ButterKnife.bind(this, rootView);
        // A view made again starts from no fields, so none is listed or read twice.
        fields = new JsonArray();
        tuples.clear();

        // Items without a JSON object under config, or whose fields entry is missing or not an
        // array, are skipped without any message.
        if (spcOrderOtherAttributes != null && spcOrderOtherAttributes.getItems() != null) {
            for (int i = 0; i < spcOrderOtherAttributes.getItems().size(); i++) {
                ServiceProviderConfiguration spcOrderOtherAttribute = spcOrderOtherAttributes.getItems().get(i);
                if (spcOrderOtherAttribute != null && spcOrderOtherAttribute.getJson() != null &&
                    spcOrderOtherAttribute.getJson().has("config") && spcOrderOtherAttribute.getJson().get("config").isJsonObject()) {
                    JsonObject jsonObject = spcOrderOtherAttribute.getJson().getAsJsonObject("config");
                    if (jsonObject != null && jsonObject.has("fields")) {
                        if (jsonObject.get("fields").isJsonArray()) {
                            // Each array is added whole, so two configurations with fields [a, b]
                            // and [c] give [[a, b], [c]], from which setUpView shows a and c.
                            fields.add(jsonObject.getAsJsonArray("fields"));
                        }
                    }
                }
            }
        }
        setUpView();

        return rootView;
    }

    private void setUpView() {
        if (fields != null && fields.size() > 0) {
            for (int i = 0; i < fields.size(); i++) {
                JsonElement field = fields.get(i);
                if (field != null) {
                    JsonObject fieldObject = null;
                    // Only the first field of each configuration's field list is shown
                    // An empty fields array shows nothing. A first entry that is not an object throws.
                    if (field.isJsonArray() && field.getAsJsonArray().size() > 0) {
                        fieldObject = field.getAsJsonArray().get(0).getAsJsonObject();
                    }
                    if (fieldObject != null) {
                        // A missing is_required counts as false, and a missing label or type
                        // counts as empty; an empty or unknown type matches no case, is logged and
                        // gets no view or tuple, so it is neither validated nor sent.
                        boolean isRequired = fieldObject.get("is_required") != null && fieldObject.get("is_required").getAsBoolean();
                        String label = fieldObject.get("label") != null ? fieldObject.get("label").getAsString() : "";
                        String type = fieldObject.get("type") != null ? fieldObject.get("type").getAsString() : "";
                        switch (type) {
                            case "text":
                            case "text_multiline":
                                // Both text types share one builder; only text_multiline sets the
                                // box to four lines.
                                addText(fieldObject, label, isRequired, type.equals("text_multiline"));
                                break;
                            case "option":
                            case "dropdown":
                                addDropdown(fieldObject, label, isRequired);
                                break;
                            default:
                                Log.d("OtherAttributesFragment", String.format("Unhandled type: %s", type));
                        }
                    }
                }
            }
        }

    }

    private void addLabel(String label, boolean isRequired) {

        // Required fields get a separate label layout, so how they are marked is left to that
        // layout.
        View view = getLayoutInflater().inflate(isRequired ? R.layout.field_label_required : R.layout.field_label, null);

        TextView labelView = view.findViewById(R.id.label);

        labelView.setText(label);

        // Labels are added before their input, which keeps each label directly above its field in
        // the container.
        otherAttributeFields.addView(view);
    }

    private void addText(JsonObject jsonObject, String label, boolean isRequired, boolean isMultiline) {
        addLabel(label, isRequired);

        View view = getLayoutInflater().inflate(R.layout.field_text, null);

        EditText editText = view.findViewById(R.id.edit_text);
        if (isMultiline) {
            editText.setLines(4);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onOtherAttributesFieldUpdated();
                }
            }
        });

        otherAttributeFields.addView(view);

        // The raw SimpleEntry pairs the field definition with the EditText; validateInputs and
        // addParams later cast the view back according to the definition's type.
        tuples.add(new AbstractMap.SimpleEntry(jsonObject, editText));
    }

    private void addDropdown(JsonObject jsonObject, String label, boolean isRequired) {
        addLabel(label, isRequired);

        View view = getLayoutInflater().inflate(R.layout.field_dropdown, null);

        TextView dropdown = view.findViewById(R.id.dropdown);
        // Each tap opens a new bottom sheet that gets this fragment as callback and the target
        // TextView, so onItemClick knows which field to fill.
        dropdown.setOnClickListener((v) -> {
            BottomSheetDialogFragment modalBottomSheet = OtherAttributesDropdownFragment.newInstance(this, dropdown, jsonObject);

            modalBottomSheet.show(getFragmentManager(), modalBottomSheet.getTag());
        });

        otherAttributeFields.addView(view);

        tuples.add(new AbstractMap.SimpleEntry(jsonObject, dropdown));
    }


    /**
     * Returns messages in field order, and one field can add several; an empty list means every
     * field passed.
     */
    public List<String> validateInputs() {
        List<String> errors = new ArrayList<>();
        if (tuples != null && tuples.size() > 0) {
            for (Map.Entry<JsonObject, View> tuple: tuples) {
                JsonObject jsonObject = tuple.getKey();
                if (jsonObject != null) {
                    String type = jsonObject.get("type") != null ? jsonObject.get("type").getAsString() : "";
                    String label = jsonObject.get("label") != null ? jsonObject.get("label").getAsString() : "";

                    //Check required existence of inputs
                    boolean isRequired = jsonObject.get("is_required") != null && jsonObject.get("is_required").getAsBoolean();
                    if (isRequired) {
                        if (type.equals("text") || type.equals("text_multiline")) {
                            // A required field counts as filled only when its text is non-empty;
                            // for dropdowns this checks the label on screen, not the value stored
                            // in the tag.
                            if (DataHelper.isNullOrEmpty(((EditText) tuple.getValue()).getText().toString())) {
                                errors.add(String.format("%s is required", label));
                            }
                        }
                        else if (type.equals("option") || type.equals("dropdown")) {
                            if (DataHelper.isNullOrEmpty(((TextView) tuple.getValue()).getText().toString())) {
                                errors.add(String.format("%s is required", label));
                            }
                        }

                    }

                    if (type.equals("text") || type.equals("text_multiline")) {
                        String inputValue = ((EditText) tuple.getValue()).getText().toString();

                        //Check minimum length
                        if (!DataHelper.isNullOrEmpty(inputValue)) {
                            if (jsonObject.has("minlength")) {
                                int minlength = jsonObject.get("minlength").getAsInt();
                                if (inputValue.length() < minlength) {
                                    errors.add(String.format("%s minimum length is %d", label, minlength));
                                }
                            }

                            //Check maximum length
                            if (jsonObject.has("maxlength")) {
                                int maxlength = jsonObject.get("maxlength").getAsInt();
                                if (inputValue.length() > maxlength) {
                                    errors.add(String.format("%s maximum length length is %d", label, maxlength));
                                }
                            }
                        }
                    }
                }
            }
        }

        return errors;
    }

    /**
     * Puts one entry per tracked field into the caller's map; a missing identifier gives an empty
     * key, and a repeated identifier keeps the later field's value because HashMap.put overwrites.
     */
    public void addParams(HashMap<String, Object> params) {
        if (tuples != null && tuples.size() > 0) {
            for (Map.Entry<JsonObject, View> tuple: tuples) {
                if (tuple != null) {
                    JsonObject jsonObject = tuple.getKey();
                    if (jsonObject != null) {
                        String identifier = jsonObject.get("identifier") != null ? jsonObject.get("identifier").getAsString() : "";
                        String type = jsonObject.get("type") != null ? jsonObject.get("type").getAsString() : "";
                        switch (type) {
                            case "text":
                            case "text_multiline":
                                EditText editText = (EditText) tuple.getValue();
                                if (editText.getText() != null) {
                                    // Text fields are sent even when empty, as long as getText is
                                    // non-null.
                                    params.put(identifier, editText.getText().toString());
                                }
                                break;
                            case "option":
                            case "dropdown":
                                TextView dropdown = (TextView) tuple.getValue();
                                // A dropdown is sent only after a pick has set its tag, and the
                                // value sent is that tag, not the visible label.
                                if (dropdown.getTag() != null) {
                                    params.put(identifier, dropdown.getTag());
                                }
                                break;
                            default:
                                Log.d("OtherAttributesFragment", String.format("Unhandled type: %s", type));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    /**
     * Both arguments may be null; a null configuration list produces a form with no fields, so
     * validation passes and no parameters are added.
     */
    public static OtherAttributesFragment newInstance(@Nullable ServiceProviderConfigurations spcOrderOtherAttributes, @Nullable OtherAttributesListener listener) {
        OtherAttributesFragment fragment = new OtherAttributesFragment();
        fragment.spcOrderOtherAttributes = spcOrderOtherAttributes;
        fragment.listener = listener;

        return fragment;
    }

    @Override
    public void onItemClick(TextView item, JsonObject jsonObject) {
        // Each option object must carry label and value entries; the label is shown and the value
        // is kept in the tag for addParams.
        item.setText(jsonObject.get("label").getAsString());
        item.setTag(jsonObject.get("value").getAsString());

        if (listener != null) {
            listener.onOtherAttributesFieldUpdated();
        }
    }

    /**
     * Implemented by the host to hear of any field change; the fragment receives it only through
     * newInstance.
     */
    public interface OtherAttributesListener {
        void onOtherAttributesFieldUpdated();
    }
}
