/*
 * Declares a single-method listener interface whose implementer receives an int index.
 */
package com.km.photocalendar2017.listeners;

public interface PositionListener {
    void onIndexSelected(int index);
}
