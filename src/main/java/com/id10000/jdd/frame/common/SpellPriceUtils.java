/*
 * Resolves the spec a shopper has picked into a priced SKU entry. getPropsEntity sorts the
 * product's properties by pid, joins each picked value into a "pid:vid;pid:vid" key and looks that
 * key up in the SKU map. A hit yields price, stock, SKU id and image, plus a commission taken from
 * either a price-range table or a flat group rate, and a compensation amount from another range
 * table. A miss copies the caller's previous entry, and any unpicked property yields null.
 */
package com.id10000.jdd.frame.common;

import com.id10000.jdd.udp.entity.PropsEntity;
import com.id10000.jdd.udp.result.PropsResult;
import com.id10000.jdd.udp.result.RangeBuyEntity;
import com.id10000.jdd.udp.result.SkuInfoResult;
import com.id10000.jdd.udp.result.SkusValuesResult;
import com.id10000.jdd.ui.main.model.GoodsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class SpellPriceUtils {
    /**
     * Filled by the first getInstance call and reused after that.
     */
    public static SpellPriceUtils utils;

    public static SpellPriceUtils getInstance() {
        if (utils == null) {
            utils = new SpellPriceUtils();
        }
        return utils;
    }

    /**
     * data is the previously returned entry and is read only when the key has no SKU, so it must
     * be non-null in that case; type 0 selects the group-buy commission table, any other value the
     * direct-buy table.
     */
    public PropsEntity getPropsEntity(PropsEntity data, GoodsInfo goodsInfo, SkuInfoResult skuInfoResult, int type) {
        PropsEntity propsEntity = new PropsEntity();
        List<PropsResult> list = new ArrayList<>();
        // Sorting works on this copy, so the order of skuInfoResult.props is left as is; the
        // PropsResult objects themselves are shared, and the position change below is written back
        // into them.
        list.addAll(skuInfoResult.props);
        propsEntity.num = 1;
        // Ascending pid order makes the key independent of the order the props arrive in, e.g.
        // pids 5 and 2 always give "2:..;5:..".
        Collections.sort(list, new Comparator<PropsResult>() {
            @Override
            public int compare(PropsResult s, PropsResult t1) {
                if (s.pid > t1.pid) {
                    return 1;
                }
                if (s.pid < t1.pid) {
                    return -1;
                }
                return 0;
            }
        });
        // Sku key in the form "pid:vid;pid:vid", ordered by pid
        StringBuffer stringBuffer = new StringBuffer();
        boolean isSelect = true;
        for (PropsResult propsResult : list) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append(";");
            }
            stringBuffer.append(propsResult.pid + ":");
            // A property with a single value counts as picked even if the user never touched it,
            // and that choice is stored on the shared PropsResult.
            if (propsResult.values.size() == 1) {
                propsResult.position = 0;
            }
            // A position below zero marks an unpicked property; the loop keeps going, so the
            // logged key ends in a bare "pid:" for it, but the result is null.
            if (propsResult.position >= 0) {
                stringBuffer.append(propsResult.values.get(propsResult.position).vid);
                String image = propsResult.values.get(propsResult.position).image;
                // The image of the last picked value that has one wins, and a non-empty SKU image
                // below replaces it.
                if (StringUtils.isNotEmpty(image)) {
                    propsEntity.pic_url = image;
                }
            } else {
                isSelect = false;
            }
        }
        Timber.e(stringBuffer.toString());
        if (isSelect) {
            if (skuInfoResult.skus.containsKey(stringBuffer.toString())) {
                SkusValuesResult skusValuesResult = skuInfoResult.skus.get(stringBuffer.toString());
                // priceMoney is in hundredths, e.g. 1999 becomes 19.99.
                double price = skusValuesResult.price.priceMoney / 100.0;
                propsEntity.quantity = skusValuesResult.quantity;
                propsEntity.skuId = skusValuesResult.skuId;
                if (StringUtils.isNotEmpty(skusValuesResult.image)) {
                    propsEntity.pic_url = skusValuesResult.image;
                }
                propsEntity.goods_price = price;
                if (goodsInfo.getCommission_rate() == 0) {
                    if (type == 0) {
                        for (RangeBuyEntity entity : goodsInfo.getNone_rate_cfg().group_buy) {
                            // Ranges exclude min and include max: with a range of 0 to 10, a price
                            // of 10 matches but 0 does not. Only the first matching row is used;
                            // if none matches, group_commission_price is not set here.
                            if (propsEntity.goods_price > entity.range.min && propsEntity.goods_price <= entity.range.max) {
                                // ratio is a percentage capped at max_price, e.g. 19.99 at ratio
                                // 20 gives 3.998, cut to 3 when max_price is 3.
                                propsEntity.group_commission_price = propsEntity.goods_price * entity.ratio / 100.0;
                                if (propsEntity.group_commission_price > entity.max_price) {
                                    propsEntity.group_commission_price = entity.max_price;
                                }
                                break;
                            }
                        }
                    } else {
                        for (RangeBuyEntity entity : goodsInfo.getNone_rate_cfg().direct_buy) {
                            if (propsEntity.goods_price > entity.range.min && propsEntity.goods_price <= entity.range.max) {
                                propsEntity.group_commission_price = propsEntity.goods_price * entity.ratio / 100.0;
                                if (propsEntity.group_commission_price > entity.max_price) {
                                    propsEntity.group_commission_price = entity.max_price;
                                }
                                break;
                            }
                        }
                    }
                } else {
                    // Here the rate is a plain multiplier with no division by 100, e.g. 20.0 at
                    // rate 0.1 gives 2.0.
                    propsEntity.group_commission_price = propsEntity.goods_price * goodsInfo.getCommission_group_rate();
                }
                // Compensation is chosen by the same min-exclusive, max-inclusive rule, and only
                // the first matching row applies.
                for (RangeBuyEntity entity : goodsInfo.getCompensate_cfg()) {
                    if (propsEntity.goods_price > entity.range.min && propsEntity.goods_price <= entity.range.max) {
                        propsEntity.compensate_price = StringUtils.getPrice(entity.price);
                        break;
                    }
                }
            } else {
                // No SKU matches the key, so the previous entry's values, including its num, are
                // carried over unchanged.
                propsEntity.goods_price = data.goods_price;
                propsEntity.group_commission_price = data.group_commission_price;
                propsEntity.compensate_price = data.compensate_price;
                propsEntity.num = data.num;
                propsEntity.pic_url = data.pic_url;
                propsEntity.quantity = data.quantity;
                propsEntity.skuId = data.skuId;
                return propsEntity;
            }
            return propsEntity;
        }
        // Reached when at least one property has no picked value.
        return null;
    }
}
