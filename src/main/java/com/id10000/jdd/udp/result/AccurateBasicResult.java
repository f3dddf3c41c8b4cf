/*
 * OCR reply holding a line count, a log id and a list of BaseResult entries whose words field
 * carries the text.
 */
package com.id10000.jdd.udp.result;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字识别-高精度
 */
public class AccurateBasicResult {
    /**
     * {
     *     "words_result_num": 0,
     *     "words_result": [
     *         {
     *             "words": "" //识别结果数字
     *         }
     *     ],
     *     "log_id": 1049566960893592601   //唯一的log id，用于问题定位
     * }
     */

    public int words_result_num;
    public String log_id;
    /**
     * Starts as an empty list, so it is not null until something assigns it.
     */
    public List<BaseResult> words_result = new ArrayList<>();
}
