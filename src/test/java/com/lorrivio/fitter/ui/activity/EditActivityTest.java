/*
 * Drives EditActivity through the intent its own getCallingIntent builds, as a caller would. It
 * checks that a number mode shows a NumberPicker seeded from the passed value, that submit
 * finishes with RESULT_OK and the picked value, and that back finishes with RESULT_CANCELED.
 */
package com.lorrivio.fitter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.lorrivio.fitter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Edit as its caller (UserActivity, through Navigator.navigateToEditForResult) starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

	/**
	 * A plain Activity is built only to serve as the context for the calling intent; setup() takes
	 * the edit screen through create, start and resume so its views are bound before the test uses
	 * them.
	 */
	private static EditActivity open(int mode, String value) {
		return Robolectric.buildActivity(EditActivity.class,
				EditActivity.getCallingIntent(Robolectric.buildActivity(Activity.class).get(), mode, value)).setup().get();
	}

	@Test
	public void editsANumberAndSubmitReturnsItOrBackCancels() {
		EditActivity weight = open(EditActivity.MODE_WEIGHT, "70");
		NumberPicker picker = (NumberPicker) weight.findViewById(R.id.number_picker);
		// In number modes the text field is GONE, so only the picker carries the value.
		assertEquals(View.GONE, weight.findViewById(R.id.edit_text).getVisibility());
		assertEquals(70, picker.getValue());
		picker.setValue(72);
		weight.findViewById(R.id.tv_titleBar_submit).performClick();
		assertTrue(weight.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(weight).getResultCode());
		// The value comes back as a string under INTENT_EXTRA_VALUE: 72 set on the picker returns
		// as "72".
		assertEquals("72", shadowOf(weight).getResultIntent().getStringExtra(EditActivity.INTENT_EXTRA_VALUE));

		EditActivity age = open(EditActivity.MODE_AGE, "0");
		// An age of "0" is below the picker's range, and the picker is expected to show 1 instead.
		assertEquals("an unset age starts at the least", 1, ((NumberPicker) age.findViewById(R.id.number_picker)).getValue());
		age.findViewById(R.id.tv_titleBar_back).performClick();
		assertTrue(age.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(age).getResultCode());
	}
}
