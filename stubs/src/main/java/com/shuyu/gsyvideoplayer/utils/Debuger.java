// Stand-in for GSYVideoPlayer (not served here): the library's debug log, which is off unless enabled; it stays off here.
package com.shuyu.gsyvideoplayer.utils;

public class Debuger {
    public static void printfError(String log) {}
}
