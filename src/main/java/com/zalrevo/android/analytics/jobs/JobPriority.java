/*
 * Integer priorities for job Params; the queue runs higher values first.
 */
package com.zalrevo.android.analytics.jobs;

public class JobPriority {
    public static int LOW = 0;
    public static int MID = 500;
    public static int HIGH = 1000;
}
