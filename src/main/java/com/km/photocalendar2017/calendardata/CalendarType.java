/*
 * Declares a fixed set of four calendar categories as enum constants.
 */
package com.km.photocalendar2017.calendardata;

public enum CalendarType {ISLAMIC, HINDU, CHRISRIAN, SCENIC}
