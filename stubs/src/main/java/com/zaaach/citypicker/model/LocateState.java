// Stand-in for citypicker (com.zaaach, a modified 2.0.x fork; not served here): the states locateComplete() reports.
package com.zaaach.citypicker.model;

public class LocateState {
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
}
