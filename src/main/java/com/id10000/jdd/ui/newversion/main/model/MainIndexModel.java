/*
 * Main index payload. The banner, icon and selection lists of BannerModel each start as an empty
 * ArrayList and are non-null unless reassigned. It also holds one middle advert and a
 * SearchInfoResult, which stay null until they are assigned.
 */
package com.id10000.jdd.ui.newversion.main.model;

import com.id10000.jdd.udp.result.SearchInfoResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainIndexModel implements Serializable {
    public List<BannerModel> banner_info = new ArrayList<>();
    public List<BannerModel> ico_list = new ArrayList<>();
    public List<BannerModel> selection_list = new ArrayList<>();

    public BannerModel middle_adv;

    public SearchInfoResult search_info;


}
