/*
 * Callback that reports one selected item by its int id.
 */
package com.km.photocalendar2017.util;

public interface SelectionListener {

	void onItemSelected(int id);
}
