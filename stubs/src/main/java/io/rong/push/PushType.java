// Stand-in for RongCloud push (not served here): the push channel a notification came through.
package io.rong.push;

public enum PushType { RONG, HUAWEI, XIAOMI, GOOGLE_FCM, MEIZU, VIVO, OPPO }
