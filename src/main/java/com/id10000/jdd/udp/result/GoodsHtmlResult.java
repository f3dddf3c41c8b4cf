package com.id10000.jdd.udp.result;

import com.id10000.jdd.ui.main.model.GoodsInfo;

/**
 * 好单库
 */
public class GoodsHtmlResult {
    /**
     * {
     *     "rebate_info": {//返利信息
     *         "rebate_amount": "11.40",
     *         "platform": 1,
     *         "shop_type": "B",
     *         "rebate_type": 1
     *     },
     *     "item": { //商品信息
     *         "itemId": "623811044466",
     *         "title": "HFP 小家电蒸蛋器自动断电单层小型早餐煮蛋器 1-7个迷你煮蛋器开发票",
     *         "basic": [
     *             {
     *                 "品牌": "HFP"
     *             }
     *         ],
     *         "basicText": "品牌  HFP",
     *         "skuText": "颜色分类 白色二层 – 1个蛋 白色二层 – 3个蛋 白色二层 – 4个蛋 白色二层 – 7个蛋 高级灰单层 – 5个蛋 美丽绿单层 – 5个蛋 蒂芙蓝单层 – 5个蛋 枫叶金单层 – 5个蛋 美丽绿 – 7个蛋 绿色单层 – 1个蛋 绿色单层 – 3个蛋 绿色单层 – 4个蛋 蒂芙蓝 – 7个蛋 花色二层 – 1个蛋 花色二层 – 3个蛋 花色二层 – 4个蛋 花色二层 – 7个蛋 分蛋托粉色",
     *         "detailDescUrl": "https://img.alicdn.com/imgextra/i3/1736883621/O1CN01tLOBXS1boN43FDwx8_!!1736883621.jpg",
     *         "skuInfo": {
     *             "skuList": [
     *                 {
     *                     "skuId": "4424261923767",
     *                     "name": "颜色分类:白色二层 ,,",
     *                     "propPath": "1627207:59608559",
     *                     "sourceFeature": "",
     *                     "ocStatus": 1,
     *                     "onSale": true,
     *                     "price": "49.5",
     *                     "quantity": "957"
     *                 },
     *                 {
     *                     "skuId": "4424261923768",
     *                     "name": "颜色分类:白色二层 ,,",
     *                     "propPath": "1627207:59608559",
     *                     "sourceFeature": "",
     *                     "ocStatus": 1,
     *                     "onSale": true,
     *                     "price": "46.8",
     *                     "quantity": "1000"
     *                 }
     *             ],
     *             "propsList": [
     *                 {
     *                     "pid": "1627207",
     *                     "pName": "颜色分类",
     *                     "properties": [
     *                         {
     *                             "vid": "59608559",
     *                             "name": "白色二层",
     *                             "alias": ""
     *                         },
     *                         {
     *                             "vid": "17831667",
     *                             "name": "高级灰单层",
     *                             "alias": ""
     *                         }
     *                     ]
     *                 }
     *             ]
     *         },
     *         "videos": {
     *             "spatialVideoDimension": "",
     *             "url": "",
     *             "videoThumbnailURL": ""
     *         },
     *         "images": [
     *             "//img.alicdn.com/imgextra/i2/1736883621/O1CN01Rxw2ng1boN5ThiUMR_!!1736883621.jpg",
     *             "//img.alicdn.com/imgextra/i4/1736883621/O1CN01DK0ull1boN4hriT98_!!1736883621.jpg"
     *         ],
     *         "detailDesc": [
     *             {
     *                 "img": "//img.alicdn.com/imgextra/i3/1736883621/O1CN01tLOBXS1boN43FDwx8_!!1736883621-0-item_pic.jpg",
     *                 "width": 749,
     *                 "height": 750
     *             }
     *         ],
     *         "url": "https://item.taobao.com/item.htm?id=623811044466"
     *     }
     * }
     */

    public String rebate_info_msg;
    /**
     * rebate_info is parsed into GoodsInfo, so only its fields that match keys such as
     * rebate_amount, platform, shop_type and rebate_type are filled. In the sample rebate_amount
     * is text ("11.40").
     */
    public GoodsInfo rebate_info;
    /**
     * Item data. Image URLs in the sample start with "//" and have no scheme, so a scheme must be
     * prefixed before use. Sku price and quantity arrive as strings ("49.5", "957").
     */
    public GoodsItemResult item;
}
