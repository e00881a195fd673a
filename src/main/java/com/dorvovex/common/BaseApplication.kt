/*
 * Application base that publishes itself as a static instance at startup. Only in the named main
 * process does it run an overridable init hook, which records whether the build is debuggable.
 * onCreate must assign instance before calling init, because initDebugFlag reads it. The process
 * name comes from matching the current pid against ActivityManager's running-process list.
 */
package com.dorvovex.common

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Process
import androidx.multidex.MultiDexApplication

open class BaseApplication : MultiDexApplication() {

  companion object {
    // No @JvmStatic: its static getInstance() would clash with App.getInstance(); Java reads the
    // lateinit's public static field instead.
    lateinit var instance: BaseApplication
    /**
     * Stays false in other processes, and until init runs, because only this class can set it.
     */
    @JvmStatic
    var isDebuggable = false
      private set
  }

  private fun initDebugFlag() {
    if (instance.applicationInfo != null && instance.applicationInfo.flags
        .and(ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      isDebuggable = true
    } else {
      isDebuggable = false
    }
  }

  override fun onCreate() {
    super.onCreate()
    instance = this
    // 仅在主进程中初始化
    if ("net.galsabex.pet" == getProcessName(this, Process.myPid())) {
      init()
    }
  }

  protected open fun init() {
    initDebugFlag()
  }

  /**
   * Returns an empty string when there is no ActivityManager or no process has this pid, so the
   * main-process check fails and init is skipped.
   */
  private fun getProcessName(context: Context, pID: Int): String {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE)
    if (am is ActivityManager) {
      //获取正在运行的进程列表
      val runningAppProcessInfoList = am.runningAppProcesses
      for (processInfo in runningAppProcessInfoList) {
        //获取等于指定pID的进程名字
        if (processInfo.pid == pID) {
          return processInfo.processName
        }
      }
    }
    return ""
  }
}
