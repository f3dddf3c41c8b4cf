/*
 * Shared-post record that combines the publisher, the GoodsInfo item and the share details.
 * Counts, ids and times are stored as strings. The image size, image state and goods state are
 * ints.
 */
package com.id10000.jdd.ui.newversion.main.model;

import com.id10000.jdd.ui.main.model.GoodsInfo;

import java.io.Serializable;

public class SharingMakes implements Serializable {
    public Publisher uid_info;
    public GoodsInfo good_info;
    public SharingInfo share_info;

    /**
     * Both nested classes are inner (non-static), so building one directly in Java needs an
     * enclosing SharingMakes instance.
     */
    public class Publisher implements Serializable {
        public String nickname;
        public String avatarurl;
    }

    public class SharingInfo implements Serializable {
        public String classify;
        public String share_txt;
        public String share_num;
        public String type_id;
        /**
         * img_h and img_w give the share image size as ints, which lets the image's space be
         * worked out before it loads.
         */
        public int img_h;/* Height || 高度 */
        public int img_w;/* Width || 宽度 */
        public int img_state;
        public int good_state;
        public String share_img;
        public String ctime;
    }

}
