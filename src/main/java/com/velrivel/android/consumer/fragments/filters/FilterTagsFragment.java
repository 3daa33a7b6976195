/*
 * Shows the choices for one filter type as checkboxes and records what the user checks.
 * newInstance puts the options and selected ids into the arguments bundle but hands the full tag
 * array straight to the field. onSaveInstanceState and onCreate carry that array across recreation
 * as JSON text. onCreateView reads the arguments, and prepareViewTheme draws the list through
 * loadTags, which runs again on every search edit and on a result from FilterTagsActivity. For
 * "ranges" the boxes act as a single choice held in selectedRange; for other types each box adds
 * or removes its id in the selected list that getSelected returns.
 */
package com.velrivel.android.consumer.fragments.filters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrivel.android.consumer.FilterTagsActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.utils.Preferences;
import com.velrivel.android.consumer.utils.ViewTheme;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as the checkbox listener only for price-range boxes; tag boxes get their own lambdas in
 * loadTags.
 */
public class FilterTagsFragment extends Fragment implements ViewTheme, CompoundButton.OnCheckedChangeListener {
    private View rootView;
    /**
     * Held weakly so the fragment does not keep the activity alive. context.get() is read each
     * time a checkbox is built or the tag list is written to Preferences.
     */
    private WeakReference<Context> context;
    /**
     * Matched in onActivityResult against the result of FilterTagsActivity started from the "more"
     * link.
     */
    private static final int REQUEST_CODE_MORE = 1;

    /**
     * Holds the candidate tags, or for "ranges" an array whose first element carries the price
     * bounds. It is not in the arguments bundle, so it survives recreation only through the saved
     * instance state.
     */
    private JsonArray tags;
    private String type;
    private String departmentId;
    private String storeId;
    /**
     * Ids of the checked tags. The checkbox lambdas edit this same list object and getSelected
     * returns it. It is null when the bundle held no "filter.tags".
     */
    private ArrayList<String> selected;
    private JsonObject selectedRange;
    /**
     * When true, only the first ten tags show, with the title and a "more" link. When false, the
     * search box replaces the title and every tag is eligible.
     */
    private Boolean showMore = true;
    /**
     * Passed on unchanged to FilterTagsActivity; 1 is used when the argument is absent.
     */
    private int source = 1;

    @Bind(R.id.l_tags)
    LinearLayout l_tags;

    @Bind(R.id.txt_search)
    EditText txt_search;

    @Bind(R.id.lbl_title)
    TextView lbl_title;

    @Bind(R.id.lbl_more)
    TextView lbl_more;

    /**
     * The range is stored as JSON text and left out when null, so selectedRange then stays null.
     * tags goes directly into the instance field, not the bundle.
     */
    public static FilterTagsFragment newInstance(String type,
                                                 JsonArray tags,
                                                 ArrayList<String> selectedTags,
                                                 JsonObject range,
                                                 Boolean showMore,
                                                 int source,
                                                 String departmentId,
                                                 String storeId) {
        FilterTagsFragment fragment = new FilterTagsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filter.type", type);
        bundle.putInt("filter.source", source);
        bundle.putString("velrivel.department.id", departmentId);
        bundle.putString("store.id", storeId);
        bundle.putStringArrayList("filter.tags", selectedTags);
        bundle.putBoolean("filter.show_more", showMore);
        if(range!=null) {
            bundle.putString("filter.range", range.toString());
        }
        fragment.tags = tags;
        fragment.setArguments(bundle);
        return fragment;
    }

    public FilterTagsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system made again gets back the tags that newInstance set.
        if (savedInstanceState != null) {
            // Parses the JSON text written by onSaveInstanceState. tags is not in the arguments,
            // so without this a recreated fragment would have no list to draw.
            tags = new JsonParser().parse(savedInstanceState.getString("filter.all_tags")).getAsJsonArray();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tags must be non-null here, since toString is called on it directly.
        outState.putString("filter.all_tags", tags.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = new WeakReference<Context>(getActivity());
        // context is set just above, before prepareViewTheme runs loadTags, because loadTags needs
        // it to build checkboxes.
        rootView = inflater.inflate(R.layout.fragment_filter_tags, container, false);
        // Fills the @Bind views; prepareViewTheme below uses them, so this binding must come
        // first.
        ButterKnife.bind(this, rootView);
        if(getArguments()!=null) {
            type = getArguments().getString("filter.type");
            source = getArguments().getInt("filter.source", 1);
            departmentId = getArguments().getString("velrivel.department.id");
            storeId = getArguments().getString("store.id");
            selected = getArguments().getStringArrayList("filter.tags");
            // getBoolean returns false when the key is absent, unlike the field's initial true.
            showMore = getArguments().getBoolean("filter.show_more");
            String velrivelRange = getArguments().getString("filter.range");

            // range
            if(!DataHelper.isNullOrEmpty(velrivelRange)) {
                // Rebuilds the chosen range as an object so loadTags can compare its "id" with
                // each bracket.
                selectedRange = new JsonParser().parse(velrivelRange).getAsJsonObject();
            }
        }
        prepareViewTheme();

        return rootView;
    }

    @Override
    public void prepareViewTheme() {
        // title
        lbl_title.setText(DataHelper.getTagTitle(type));
        // showMore picks either the title or the search box, never both.
        lbl_title.setVisibility(showMore ? View.VISIBLE : View.GONE);
        txt_search.setVisibility(showMore ? View.GONE : View.VISIBLE);

        // search box
        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                loadTags();
            }
        });

        // load tags
        loadTags();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // more
        if (requestCode == REQUEST_CODE_MORE && resultCode == Activity.RESULT_OK) {
            // A result without "filter.tags" keeps the current selection and only redraws the
            // list.
            if (data.hasExtra("filter.tags")) {
                selected = data.getStringArrayListExtra("filter.tags");
            }
            loadTags();
        }
    }

    private void loadTags() {
        // Clears the old boxes so each call rebuilds the list from scratch instead of appending to
        // it.
        l_tags.removeAllViews();
        // type must be set, because a switch on a null String throws NullPointerException.
        switch (type) {
            case "ranges":
                if (tags.size() == 0) {
                    return;
                }
                // Reads only the first element, which must hold both "unit_price_minimum" and
                // "unit_price_maximum"; otherwise nothing is drawn.
                JsonObject range = tags.get(0).getAsJsonObject();
                if (!range.has("unit_price_minimum") || !range.has("unit_price_maximum")) {
                    return;
                }

                // min max
                float min = range.get("unit_price_minimum").getAsFloat();
                float max = range.get("unit_price_maximum").getAsFloat();

                // price ranges
                JsonArray ranges = getPriceRanges();

                // filtered ranges
                JsonArray filterRanges = new JsonArray();

                // lower
                int lowerIndex = -1;
                int upperIndex = -1;

                // get index
                for (int i = 0; i < ranges.size(); i++) {
                    if (!ranges.get(i).isJsonObject()) {
                        continue;
                    }
                    JsonObject newRange = ranges.get(i).getAsJsonObject();
                    float newMin = newRange.get("min").getAsFloat();
                    float newMax = newRange.get("max").getAsFloat();
                    if (min >= newMin && min <= newMax) {
                        lowerIndex = i;
                        break;
                    }
                }

                // get upper index
                for (int i = 0; i < ranges.size(); i++) {
                    if (!ranges.get(i).isJsonObject()) {
                        continue;
                    }

                    JsonObject newRange = ranges.get(i).getAsJsonObject();
                    float newMin = newRange.get("min").getAsFloat();
                    float newMax = newRange.get("max").getAsFloat();

                    if (max >= newMin && max <= newMax) {
                        upperIndex = i;
                        break;
                    }
                }

                // filter ranges
                if (lowerIndex >= 0 && upperIndex >= 0 && lowerIndex < upperIndex) {
                    for (int i = lowerIndex; i <= upperIndex; i++) {
                        filterRanges.add(ranges.get(i));
                    }
                }

                // add boxes for each range
                for (int i = 0; i < filterRanges.size(); i++) {
                    if (!filterRanges.get(i).isJsonObject()) {
                        continue;
                    }
                    JsonObject drange = filterRanges.get(i).getAsJsonObject();
                    CheckBox box = new CheckBox(context.get());
                    box.setTag(drange);
                    box.setText(drange.get("label").getAsString());
                    // Compares ids because the restored selectedRange is a separately parsed
                    // object, not the bracket object itself. selectedRange must have an "id" for
                    // this to work.
                    boolean checked = selectedRange != null && selectedRange.get("id").getAsInt() == drange.get("id").getAsInt();
                    box.setChecked(checked);
                    // Using the fragment as listener gives range boxes their single-choice
                    // behaviour in onCheckedChanged.
                    box.setOnCheckedChangeListener(this);
                    l_tags.addView(box);
                }
                break;

            case "properties":
            case "keywords":
            default:
                // tags
                for (int i = 0; i < tags.size(); i++) {
                    // With showMore on, indexes 10 and above are skipped, so only entries at
                    // indexes 0 to 9 can be drawn, and fewer if some fail the checks below.
                    if (i > 9 && showMore == true) {
                        continue;
                    }
                    if (!tags.get(i).isJsonObject()) {
                        continue;
                    }
                    JsonObject tag = tags.get(i).getAsJsonObject();
                    if (!tag.has("name")) {
                        continue;
                    }
                    String tagName = tag.get("name").getAsString();

                    // filter based on search text
                    String text = txt_search.getText().toString();
                    if (!DataHelper.isNullOrEmpty(text)) {
                        if (!tagName.toLowerCase().contains(text.toLowerCase())) {
                            continue;
                        }
                    }

                    // add tag
                    if(tag.has("id")) {
                        String tagId = tag.get("id").getAsString();

                        CheckBox box = new CheckBox(context.get());
                        box.setTag(tag);
                        box.setText(tag.get("name").getAsString());
                        // selected must be non-null here, since contains is called on it directly.
                        box.setChecked(selected.contains(tagId));
                        // Each box edits selected directly, so the list reflects clicks at once
                        // without going through onCheckedChanged.
                        box.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if (isChecked) {
                                selected.add(tagId);
                            } else {
                                selected.remove(tagId);
                            }
                        });
                        l_tags.addView(box);

                        // more
                        if (i == 9 && showMore != false && tags.size() > 10) {
                            lbl_more.setVisibility(View.VISIBLE);
                            lbl_more.setText(String.format("View %d More", tags.size() - 10));
                            lbl_more.setOnClickListener(v -> {
                                // The full tag list reaches FilterTagsActivity as JSON text
                                // through Preferences; only the options and selected ids travel in
                                // the intent.
                                Preferences.setStringValue(context.get(), tags.toString());
                                Intent intent = new Intent(getActivity(), FilterTagsActivity.class);
                                intent.putExtra("filter.type", type);
                                intent.putExtra("filter.source", source);
                                intent.putExtra("velrivel.department.id", departmentId);
                                intent.putExtra("store.id", storeId);
                                intent.putStringArrayListExtra("filter.tags", selected);
                                startActivityForResult(intent, REQUEST_CODE_MORE);
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds six fixed dollar brackets with ids 1 to 6, which selectedRange is matched against.
     * The last bracket's max of 9999999 serves as its upper end. Prices strictly between two
     * brackets, such as 9.995, belong to none.
     */
    private JsonArray getPriceRanges() {
        JsonArray ranges = new JsonArray();
        JsonObject range = new JsonObject();
        range.addProperty("id", 1);
        range.addProperty("label", "Under $10");
        range.addProperty("min", 0);
        range.addProperty("max", 9.99);
        ranges.add(range);

        range = new JsonObject();
        range.addProperty("id", 2);
        range.addProperty("label", "$10.00 - $19.99");
        range.addProperty("min", 10);
        range.addProperty("max", 19.99);
        ranges.add(range);

        range = new JsonObject();
        range.addProperty("id", 3);
        range.addProperty("label", "$20.00 - $29.99");
        range.addProperty("min", 20);
        range.addProperty("max", 29.99);
        ranges.add(range);

        range = new JsonObject();
        range.addProperty("id", 4);
        range.addProperty("label", "$30.00 - $39.99");
        range.addProperty("min", 30);
        range.addProperty("max", 39.99);
        ranges.add(range);

        range = new JsonObject();
        range.addProperty("id", 5);
        range.addProperty("label", "$40.00 - $49.99");
        range.addProperty("min", 40);
        range.addProperty("max", 49.99);
        ranges.add(range);

        range = new JsonObject();
        range.addProperty("id", 6);
        range.addProperty("label", "$50.00 - and above");
        range.addProperty("min", 50);
        range.addProperty("max", 9999999);
        ranges.add(range);
        return ranges;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the field itself, so later clicks also change the list the caller holds.
     */
    public ArrayList<String> getSelected() {
        return selected;
    }

    public JsonObject getSelectedRange() {
        return this.selectedRange;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A check stores that box's range and unchecks every other box with a different id.
        // Unchecking the chosen box sets selectedRange to null.
        if (isChecked) {
            CheckBox box = (CheckBox) compoundButton;
            this.selectedRange = (JsonObject) box.getTag();

            for (int i = 0; i < l_tags.getChildCount(); i++) {
                // Every child is cast to CheckBox with a JsonObject tag. This holds because in
                // "ranges" mode loadTags adds only such boxes.
                CheckBox otherBox = (CheckBox) l_tags.getChildAt(i);
                JsonObject tempRange = (JsonObject) otherBox.getTag();
                if (tempRange.get("id").getAsInt() != this.selectedRange.get("id").getAsInt()) {
                    // The listener is detached first because setChecked(false) would otherwise
                    // call this method with isChecked false and set selectedRange to null just
                    // after it was chosen.
                    otherBox.setOnCheckedChangeListener(null);
                    otherBox.setChecked(false);
                    otherBox.setOnCheckedChangeListener(this);
                }
            }
        } else {
            this.selectedRange = null;
        }
    }
}
