/*
 * Holds a property list plus a string-keyed map of SkusValuesResult, and both start empty, so get
 * on an absent key returns null.
 */
package com.id10000.jdd.udp.result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuInfoResult {
    public List<PropsResult> props = new ArrayList<PropsResult>();
    public Map<String, SkusValuesResult> skus = new HashMap<String, SkusValuesResult>();
}
