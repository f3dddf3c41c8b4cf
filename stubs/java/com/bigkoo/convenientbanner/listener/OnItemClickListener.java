// Stand-in for ConvenientBanner 2.1.x (not served): a tap on a page, by its index in the data list.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
