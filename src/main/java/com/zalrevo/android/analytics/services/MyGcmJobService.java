/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalrevo.android.analytics.services;

public class MyGcmJobService {
}
