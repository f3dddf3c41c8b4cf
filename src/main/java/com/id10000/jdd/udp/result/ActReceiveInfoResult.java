package com.id10000.jdd.udp.result;

public class ActReceiveInfoResult {
    public long receive_task_id;
    /**
     * Codes for withdrawal_method and task_type are listed beside each field.
     */
    public int withdrawal_method;//提现方式 1-现金 2-拼红包 3-拼其他
    public int task_type;//任务类型 1-领取 2-分享 3-拼红包
    public double actual_amount;//金额
    public String share_text;//分享内容
    public String share_button_text;//按钮文案
    public String jump_url;//跳转链接
}
