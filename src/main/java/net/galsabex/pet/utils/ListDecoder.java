/*
 * Base64-decodes data and reads the bytes as UTF-8; Android's Base64.decode throws
 * IllegalArgumentException on bad padding.
 */
package net.galsabex.pet.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 答题题目列表（QuestionListMsg 的 list 字段）的解码：Base64 还原为 UTF-8 文本（JSON 数组）
 */
public class ListDecoder {

    public String decode(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
