package com.lorrivio.fitter.ui.component;

import android.view.View;

/**
 * Controller interface for clients of a sliding menu.
 */
public interface SlidingMenuController {
    /**
     * Toggles the sliding menu.
     */
    void toggle();
    
    /**
     * Adds a view to the list of ignored views.
     */
    void addIgnoredView(View v);
}
