/*
 * Declares a single-method callback interface that hands a File to its implementer.
 */
package com.km.photocalendar2017.calendardata;

import java.io.File;

public interface FileCallback {
    void onFileReady(final File file);
}
