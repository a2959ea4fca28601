package com.lorrivio.fitter;

/**
 * Adds nothing to CourseSummaryActivity and only gives it a separate activity class.
 */
public class SlidePanelActivity extends CourseSummaryActivity {
}
