package com.lorrivio.fitter.ui.activity;

/**
 * Base of the screens: the layout, view injection, Navigator, ViewTool and the JSON cache all come
 * from CommonNoMapActivity.
 */
public abstract class CommonActivity extends CommonNoMapActivity {
}
