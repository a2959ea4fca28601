/*
 * Adds no members, so it behaves exactly as CourseSummaryActivity.
 */
package com.lorrivio.fitter;

import com.lorrivio.fitter.ui.activity.CourseSummaryActivity;

public class SlidePanelActivity extends CourseSummaryActivity {
}
