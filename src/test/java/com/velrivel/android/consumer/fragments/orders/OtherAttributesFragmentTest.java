/*
 * Checks the order attributes form that OtherAttributesHostActivity shows from a JSON list of
 * configurations passed as an intent extra. Each configuration yields at most one field, and each
 * field adds a label followed by its input to otherAttributeFields, so inputs sit at the odd child
 * indexes. Tests fill the inputs, then read the result through addParams and validateInputs, and
 * count the listener's calls in host.updates.
 */
package com.velrivel.android.consumer.fragments.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.helper.fragments.OtherAttributesDropdownFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class OtherAttributesFragmentTest {
    private OtherAttributesHostActivity host;

    /** Shows the form for the given configurations (JSON, ' for "); returns its fields' views. */
    private LinearLayout show(String... configurations) {
        // Single quotes keep the test JSON readable and are swapped for double quotes before it is
        // passed, so every single quote in a value is swapped as well.
        String json = "{'items': [" + String.join(",", configurations) + "]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherAttributesHostActivity.class)
            .putExtra("configurations", json.replace('\'', '"'));
        host = Robolectric.buildActivity(OtherAttributesHostActivity.class, intent).setup().get();
        return host.form.otherAttributeFields;
    }

    /**
     * Wraps the given field objects as one configuration; an empty string gives an empty fields
     * array.
     */
    private static String fields(String fields) {
        return "{'config': {'fields': [" + fields + "]}}";
    }

    private static String label(View view) {
        return ((TextView) view.findViewById(R.id.label)).getText().toString();
    }

    @Test
    public void formFillsParamsFromTextAndPickedOptionAndTellsTheListener() {
        LinearLayout form = show(fields("{'identifier': 'note', 'label': 'Note', 'type': 'text'}"),
            fields("{'identifier': 'bags', 'label': 'Bags', 'type': 'option', 'is_required': true,"
                + " 'options': [{'label': 'Paper', 'value': 'p'}, {'label': 'None', 'value': 'n'}]}"));
        // Children alternate label and input, so the second field's input is at index 3.
        TextView bags = (TextView) form.getChildAt(3);
        ((EditText) form.getChildAt(1)).setText("Ring twice");
        HashMap<String, Object> params = new HashMap<>();
        host.form.addParams(params);

        // By now the listener has been called once, and params holds only the note, because the
        // required bags option has nothing picked yet.
        assertEquals(1, host.updates);
        assertEquals(Collections.singletonMap("note", "Ring twice"), params);
        assertEquals(Collections.singletonList("Bags is required"), host.form.validateInputs());

        // Clicking the option field opens a dropdown sheet, the second fragment after the form,
        // that lists the option labels.
        bags.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OtherAttributesDropdownFragment sheet = (OtherAttributesDropdownFragment) host.getSupportFragmentManager().getFragments().get(1);
        ListView options = (ListView) sheet.getView();
        assertEquals("Paper", options.getAdapter().getItem(0));
        // Picking position 1 closes the sheet, shows None in the field and puts its value n under
        // the field's identifier.
        options.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        host.form.addParams(params);

        assertFalse(sheet.isAdded());
        assertEquals("None", bags.getText().toString());
        assertEquals(2, host.updates);
        assertEquals("n", params.get("bags"));
        assertTrue(host.form.validateInputs().isEmpty());
    }

    @Test
    public void onlyTheFirstKnownFieldOfEachConfigurationIsShownInOrder() {
        LinearLayout form = show(fields("{'label': 'Name', 'type': 'text', 'is_required': true}, {'label': 'Second', 'type': 'text'}"),
            fields("{'label': 'Photo', 'type': 'image'}"), "{'config': 'none'}", fields(""), "{'config': {'fields': {}}}",
            fields("{'label': 'Size', 'type': 'dropdown', 'options': []}"), fields("{'label': 'Note', 'type': 'text_multiline'}"));

        // Only three of the seven configurations yield a field. The first keeps only its first
        // field, while the image type, the non-object config, the empty fields and the fields
        // object add nothing; two views each make six.
        assertEquals(6, form.getChildCount());
        assertEquals(Arrays.asList("Name", "Size", "Note"),
            Arrays.asList(label(form.getChildAt(0)), label(form.getChildAt(2)), label(form.getChildAt(4))));
        // A required label is a group holding the text and its mark; a plain label is a single
        // text view.
        assertTrue(form.getChildAt(0) instanceof ViewGroup); // the required label carries its mark
        assertFalse(form.getChildAt(2) instanceof ViewGroup);
        assertEquals(R.id.dropdown, form.getChildAt(3).getId());
        // text_multiline gives an input of at least four lines.
        assertEquals(4, ((EditText) form.getChildAt(5)).getMinLines());
    }

    @Test
    public void validateInputsNamesEachBrokenRule() {
        LinearLayout form = show(fields("{'label': 'Name', 'type': 'text', 'is_required': true, 'minlength': 3}"),
            fields("{'label': 'Code', 'type': 'text', 'minlength': 3, 'maxlength': 5}"),
            fields("{'label': 'Size', 'type': 'option', 'is_required': true, 'options': []}"));
        // Detaching and attaching rebuilds the form's view; the count afterwards shows the fields
        // are not added a second time.
        host.getSupportFragmentManager().beginTransaction().detach(host.form).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(host.form).commitNow();
        form = host.form.otherAttributeFields;
        assertEquals(6, form.getChildCount()); // the view made again lists each field once
        EditText name = (EditText) form.getChildAt(1);
        EditText code = (EditText) form.getChildAt(3);

        // Empty fields report only that they are required, not their length, and the messages
        // follow field order.
        assertEquals(Arrays.asList("Name is required", "Size is required"), host.form.validateInputs());
        name.setText("Al");
        code.setText("ab");
        assertEquals(Arrays.asList("Name minimum length is 3", "Code minimum length is 3", "Size is required"),
            host.form.validateInputs());
        name.setText("Alma");
        code.setText("abcdef");
        // Name at 4 letters now passes, while Code at 6 letters against a maxlength of 5 gives the
        // maximum message.
        assertEquals(Arrays.asList("Code maximum length length is 5", "Size is required"), host.form.validateInputs());
    }
}
