package com.callavio.imagepreview.listener;

import java.util.List;

/**
 * Positions picked on PhotoGridView's check corners, in the order the finger passed them.
 */
public interface GridSelectListener {
    void onSelectItem(List<Integer> positions);
}
