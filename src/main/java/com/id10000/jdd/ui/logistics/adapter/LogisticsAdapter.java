/*
 * Binds one logistics tracking entry per list row. It picks a status icon and text colours from
 * the entry's status string and its adapter position, and turns phone numbers in the entry text
 * into tap-to-dial links. convert runs for each row and reads the public isShou flag. It passes
 * the entry text to showRequestFailInviteRecord, which relies on getPhone to find the numbers.
 * Rows at positions 0 and 1 get the highlighted red or black style, and later rows are drawn in
 * gray.
 */
package com.id10000.jdd.ui.logistics.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.udp.result.LogisticsListResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class LogisticsAdapter extends BaseQuickAdapter<LogisticsListResult, BaseViewHolder> {

    /**
     * Context used to load colours and to start the dialer when a link is tapped.
     */
    private Activity activity;
    private List<LogisticsListResult> data;



    /**
     * Every row is inflated from R.layout.item_logistics.
     */
    public LogisticsAdapter(Activity activity, List<LogisticsListResult> data) {
        super(R.layout.item_logistics, data);
        this.activity = activity;
        this.data = data;
    }

    /**
     * Holders are recycled, so each branch below sets both the image and the visibility of its
     * views; a reused row must not keep the state of the entry it showed before.
     */
    @Override
    protected void convert(final BaseViewHolder helper, LogisticsListResult item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvContext = helper.getView(R.id.tv_context);
        TextView tvTime = helper.getView(R.id.tv_time);


        if (StringUtils.isNotEmpty(item.status)) {
            // The status is matched exactly with equals. These four strings share one red/gray
            // icon pair, and any other spelling, including extra whitespace, drops to the default
            // icon branch.
            if (item.status.equals("待清关") || item.status.equals("清关中")
                    || item.status.equals("已清关") || item.status.equals("清关异常")) {
                // Positions 0 and 1 get the red icon and every later position gets the gray one;
                // most branches below follow the same rule.
                if (helper.getAdapterPosition() < 2) {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_bsc_red);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_bsc_gray);
                }

            } else if (item.status.equals("拒签")) {
                if (helper.getAdapterPosition() < 2) {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_jq_red);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_jq_gray);
                }

            } else if (item.status.equals("派件")) {
                if (helper.getAdapterPosition() < 2) {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_pj_red);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_pj_gray);
                }

            } else if (item.status.equals("收货地址")) {
                // This status ignores position and follows isShou instead: red when the flag is
                // set and gray otherwise, even on row 0.
                if (isShou) {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_sh_red);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_sh_gray);
                }

            } else if (item.status.equals("退回")) {
                if (helper.getAdapterPosition() < 2) {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_th_red);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_th_gray);
                }

            } else if (item.status.equals("退签")) {
                if (helper.getAdapterPosition() < 2) {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_tq_red);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_tq_gray);
                }

            } else if (item.status.equals("疑难")) {
                if (helper.getAdapterPosition() < 2) {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_yn_red);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_yn_gray);
                }

            } else if (item.status.equals("已发货")) {
                if (helper.getAdapterPosition() < 2) {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_yfh_red);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_yfh_gray);
                }

            } else if (item.status.equals("揽收")) {
                if (helper.getAdapterPosition() < 2) {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_yls_red);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_yls_gray);
                }

            } else if (item.status.equals("已下单")) {
                if (helper.getAdapterPosition() < 2) {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_yxd_red);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_yxd_gray);
                }

            } else if (item.status.equals("签收")) {
                // This status always gets the red icon, whatever the position.
                ivIcon.setImageResource(R.drawable.icon_logisstics_yqs_red);

            } else if (item.status.equals("在途")) {
                if (helper.getAdapterPosition() < 2) {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_zt_red);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_zt_gray);
                }

            } else if (item.status.equals("转投")) {
                if (helper.getAdapterPosition() < 2) {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_zhuantou_red);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_zhuantou_gray);
                }

            } else {
                // Any other non-empty status gets the default icon, still red for positions 0 and
                // 1.
                if (helper.getAdapterPosition() < 2) {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_default_red);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_logisstics_default_gray);
                }

            }


            // The status text is red only at position 1, or at position 0 when isShou is true.
            // With isShou false, rows 0, 1 and 2 show gray, red and gray text, while rows 0 and 1
            // can both carry red icons.
            if (helper.getAdapterPosition() == 1 || (helper.getAdapterPosition() ==0 && isShou)) {
                tvStatus.setTextColor(activity.getResources().getColor(R.color.text_red_color));
            } else {
                tvStatus.setTextColor(activity.getResources().getColor(R.color.text_gray2_color));
            }
            tvStatus.setText(item.status);
            tvStatus.setVisibility(View.VISIBLE);

        } else {
            // An entry without a status shows a plain dot, and the status text is set GONE so it
            // takes no space.
            ivIcon.setImageResource(R.drawable.icon_logisstics_dian);
            tvStatus.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(item.context)) {
            if (helper.getAdapterPosition() < 2) {
                tvContext.setTextColor(activity.getResources().getColor(R.color.text_black_color));
            } else {
                tvContext.setTextColor(activity.getResources().getColor(R.color.text_gray2_color));
            }
            // The text goes through the link builder instead of setText, so the phone numbers in
            // it become tappable.
            showRequestFailInviteRecord(tvContext, item.context);
            tvContext.setVisibility(View.VISIBLE);
        } else {
            tvContext.setVisibility(View.GONE);

        }


        // The time is shown exactly as received and is hidden when empty.
        if (StringUtils.isNotEmpty(item.time)) {

            tvTime.setText(item.time);
            tvTime.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);

        }


    }

    /**
     * convert reads this flag at bind time, so rows already on screen keep their old look after a
     * change until they are bound again.
     */
    public boolean isShou = false;

    public boolean isShou() {
        return isShou;
    }

    public void setShou(boolean shou) {
        isShou = shou;
    }

    /**
     * Finds the numbers with getPhone, then searches str again, using each number as a pattern,
     * and puts a ClickableSpan over every occurrence. For "call 13812345678 now", getPhone returns
     * one number and the search finds it at 5 to 16, so the span covers those 11 characters. The
     * TextView gets the spanned text.
     */
    public void showRequestFailInviteRecord(TextView textView, String str) {


        List<String> phoneList = getPhone(str);
        SpannableString spannableString = new SpannableString(str);
        for (final String phoneNumber : phoneList) {
            // A found number holds only digits, hyphens and spaces, and each of these matches
            // itself literally in a pattern.
            Pattern keyPattern = Pattern.compile(phoneNumber);
            Matcher k = keyPattern.matcher(str);
            while (k.find()) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // ACTION_DIAL opens the dialer with the number filled in but places no
                        // call.
                        Uri uri = Uri.parse("tel:" + phoneNumber);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // super sets the normal link style first, and the next lines then replace
                        // it with bold red text and no underline.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(true);
                        ds.setColor(activity.getResources().getColor(R.color.text_red_color));
                    }
                };
                Timber.e(k.start() + "  " + k.end());

                spannableString.setSpan(clickableSpan, k.start(), k.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannableString);
        // Without LinkMovementMethod, taps never reach the spans' onClick, even though the links
        // are still drawn.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the default pressed background over a tapped link.
        textView.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));


    }

    /**
     * Returns all non-overlapping matches from left to right. An empty string gives an empty list,
     * and a null string would throw on length().
     */
    public List<String> getPhone(String phone) {
        // At each position the alternatives are tried in order and the first one that fits wins.
        // "0755-12345678" takes the 4-8 form, and "010-1234567" fails the earlier forms and takes
        // the 3-7 form. The last form is one or more 1s, one or more of 3, 4, 5, 7 or 8, then nine
        // digits, as in "13812345678". No boundaries are required, so a match may start inside a
        // longer run of digits.
        String regex = "\\d{4}-\\d{8}|\\d{3}-\\d{4}-\\d{4}|\\d{3} \\d{4} \\d{4}|\\d{4}-\\d{7}|\\d{3}-\\d{8}|\\d{3}-\\d{7}|1+[34578]+\\d{9}";
        if (phone.length() <= 0) {
            return new ArrayList<>();
        }
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        List<String> strList = new ArrayList<>();
        while (m.find()) {
            strList.add(m.group());
        }

        return strList;
    }


}
