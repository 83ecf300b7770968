package com.km.photocalendar2017.util;

/**
 * Marker interface without members.
 */
public interface Marker {
}
