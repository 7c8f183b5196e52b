/*
 * Drives MainActivity through Robolectric as a user would: it fills the three inputs, clicks an
 * option radio button and the result button, then reads the result text back. JUnit makes a new
 * test instance for each test method, so each test starts from a freshly built activity. The
 * calculate helper is the shared path for most tests. The other tests check the toolbar menu, the
 * reset button, the about screen, and the saving and restoring of inputs across launches.
 */
package com.ralsabex.normaskraw_met;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume before any test runs, so views
     * and the toolbar menu already exist.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    /**
     * Not final because inputsAreRestoredOnNextLaunch swaps in a second activity built after the
     * first is destroyed.
     */
    private MainActivity activity = controller.get();

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    /**
     * An empty string leaves a field empty, which lets tests exercise the missing-input prompts.
     */
    private String calculate(String minutes, String seconds, String timeOp, int option) {
        ((EditText) activity.findViewById(R.id.editTextMinutes)).setText(minutes);
        ((EditText) activity.findViewById(R.id.editTextSeconds)).setText(seconds);
        ((EditText) activity.findViewById(R.id.editTextTimeOp)).setText(timeOp);
        // Option 0 clicks no radio button, so whichever option was selected by an earlier call
        // stays selected.
        if (option != 0) activity.findViewById(option).performClick();
        activity.findViewById(R.id.buttonResult).performClick();
        return text(R.id.textViewResult);
    }

    @Test
    public void startOpensMainScreenWithToolbarMenuAndBanner() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(toolbar.getMenu().findItem(R.id.action_about));
        assertNotNull(toolbar.getMenu().findItem(R.id.action_exit));
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals("", text(R.id.textViewResult));
        assertEquals("", text(R.id.editTextMinutes));
        assertFalse(checked(R.id.radioButtonOp1) || checked(R.id.radioButtonOp2));
    }

    @Test
    public void calculateShowsCountPerHour() {
        assertEquals("26.83 " + activity.getString(R.string.count_hour), calculate("1", "30", "10", R.id.radioButtonOp2));
        // An 11-digit minutes value is expected to get the same prompt as a missing time.
        assertEquals(activity.getString(R.string.inputTime), calculate("99999999999", "30", "10", 0));
    }

    @Test
    public void coefficientChangesAtEachBandBound() {
        String hour = " " + activity.getString(R.string.count_hour);
        // Only the first call selects Op1; the later calls pass 0 and reuse it. With timeOp 0, 29
        // s gives 81.67 but 30 s gives a higher 90.23, so the coefficient steps at each bound
        // rather than the rate falling smoothly.
        assertEquals("81.67" + hour, calculate("", "29", "0", R.id.radioButtonOp1));
        assertEquals("90.23" + hour, calculate("", "30", "0", 0));
        assertEquals("32.79" + hour, calculate("", "90", "0", 0));
        // Expected strings such as 20.0 and 6.7 show that the result is not padded to two
        // decimals.
        assertEquals("20.0" + hour, calculate("", "150", "0", 0));
        assertEquals("11.3" + hour, calculate("", "270", "0", 0));
        assertEquals("9.57" + hour, calculate("", "330", "0", 0));
        // 8 minutes with empty seconds is 480 s, the band past 330 s.
        assertEquals("6.7" + hour, calculate("8", "", "0", 0));
    }

    @Test
    public void missingInputsShowPrompts() {
        assertEquals(activity.getString(R.string.inputTime), calculate("", "", "5", R.id.radioButtonOp1));
        // Reset clears the radio selection, so the next call runs with no option chosen.
        activity.findViewById(R.id.buttonReset).performClick();
        assertEquals(activity.getString(R.string.chooseOp), calculate("2", "", "5", 0));
        // An empty seconds field is filled with 0 by the calculation even when it stops at a
        // prompt.
        assertEquals("0", text(R.id.editTextSeconds));
        assertEquals(activity.getString(R.string.inputOp), calculate("", "40", "", R.id.radioButtonOp1));
        assertEquals("0", text(R.id.editTextMinutes));
    }

    @Test
    public void resetClearsScreen() {
        calculate("1", "30", "10", R.id.radioButtonOp1);
        activity.findViewById(R.id.buttonReset).performClick();
        assertEquals("", text(R.id.editTextMinutes) + text(R.id.editTextSeconds) + text(R.id.editTextTimeOp));
        assertFalse(checked(R.id.radioButtonOp1) || checked(R.id.radioButtonOp2));
        // After reset the result shows the textViewResult resource, while a fresh start leaves it
        // empty.
        assertEquals(activity.getString(R.string.textViewResult), text(R.id.textViewResult));
    }

    @Test
    public void aboutOpensAboutScreen() {
        shadowOf(activity).clickMenuItem(R.id.action_about);
        // Robolectric only records the started intent, so the test builds AboutActivity from it by
        // hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        TextView shown = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), shown.getText().toString());
    }

    @Test
    public void exitSavesInputsAndFinishes() {
        calculate("1", "30", "10", R.id.radioButtonOp2);
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        assertTrue(activity.isFinishing());
        SharedPreferences pref = activity.getPreferences(MainActivity.MODE_PRIVATE);
        assertEquals("1", pref.getString(activity.saveMinutes, null));
        assertEquals("30", pref.getString(activity.saveSeconds, null));
        assertEquals("10", pref.getString(activity.saveSecondsOp, null));
        // The selected option is saved as the radio button's view id.
        assertEquals(R.id.radioButtonOp2, pref.getInt(activity.saveOp, 0));
    }

    @Test
    public void inputsAreRestoredOnNextLaunch() {
        String result = calculate("1", "30", "10", R.id.radioButtonOp2);
        // Runs out the first activity's lifecycle before a new one is built, so whatever it stores
        // on the way out is there for the second.
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1 30 10", text(R.id.editTextMinutes) + " " + text(R.id.editTextSeconds) + " " + text(R.id.editTextTimeOp));
        assertTrue(checked(R.id.radioButtonOp2));
        assertEquals(result, text(R.id.textViewResult));
    }
}
