package com.id10000.jdd.udp.result;

/**
 * 智能地址识别
 */
public class AddressIntellectResult {

    /**
     * {
     *   "errno": 0,
     *   "errmsg": "ok",
     *   "data": {
     *     "province": {
     *       "id": 21,
     *       "name": "上海"
     *     },
     *     "city": {
     *       "id": 59,
     *       "name": "市辖区"
     *     },
     *     "district": {
     *       "id": 1559,
     *       "name": "杨浦区"
     *     },
     *     "level": 3,
     *     "name_num": 0
     *   }
     * }
     */

    public String name;
    public String mobile;
    /**
     * Region ids come into BaseResult.id, which is a String. Numeric sample ids such as 21, 59 and
     * 1559 are held as text.
     */
    public BaseResult province;
    public BaseResult city;
    public BaseResult district;
    public String info;
    public int level;
    /**
     * name_num is text, though the sample sends the number 0.
     */
    public String name_num;


}
