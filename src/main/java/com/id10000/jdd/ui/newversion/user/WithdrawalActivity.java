/*
 * Lets the user withdraw balance to a bound payout account. The screen shows the account holder's
 * name masked to its first character, the account number, the withdrawable balance and an amount
 * field. The withdraw button is enabled only while the amount field is non-empty and binded equals
 * 1. A TextWatcher trims the amount to two decimal places. Tapping the account row opens
 * BindAliAccountActivity with request code 1; on RESULT_OK the account views are refreshed and
 * binded is re-read from PhoneApplication's user entity. Withdraw passes the raw amount text to
 * NexusUdp.userWithdrawCash and hands the result to addUdpHttp.
 */
package com.id10000.jdd.ui.newversion.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.ui.BaseActivity;

public class WithdrawalActivity extends BaseActivity {
    @BindView(R.id.rl_ali_account)
    RelativeLayout rl_ali_account;
    @BindView(R.id.ll_ali_account)
    LinearLayout ll_ali_account;
    @BindView(R.id.tv_bind_account)
    TextView tv_bind_account;
    @BindView(R.id.tv_ali_account_name)
    TextView tv_ali_account_name;//姓名
    @BindView(R.id.tv_ali_account)//账号
            TextView tv_ali_account;
    @BindView(R.id.et_balance_money)
    EditText et_balance_money;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_withdrawal)
    TextView tv_withdrawal;
    @BindView(R.id.tv_withdrawal_record)
    TextView tv_withdrawal_record;
    @BindView(R.id.tv_money_chart)
    TextView tv_money_chart;
    @BindView(R.id.tv_withdrawal_tip)
    TextView tv_withdrawal_tip;
    @BindView(R.id.tv_all)
    TextView tv_all;


    /**
     * 1 means a payout account is bound. It is read in initView and re-read after a successful
     * bind, and it gates the withdraw button and the "change" extra.
     */
    private int binded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        initView();
        addListener();
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void initView() {
        tv_top_title.setText(R.string.withdrawal);
        UIUtil.openSoftKeyboardDelay(et_balance_money);
        binded = userEntity.getBinded();
        if (binded == 1) {
            ll_ali_account.setVisibility(View.VISIBLE);
            tv_bind_account.setVisibility(View.INVISIBLE);
            String name = userEntity.getPayment_name();
            StringBuilder builder = new StringBuilder();
            // Keeps the first character and adds one star per remaining character, so a
            // five-letter name becomes the first letter followed by four stars.
            builder.append(name, 0, 1);
            for (int i = 1; i < name.length(); i++) {
                builder.append("*");
            }
            tv_ali_account_name.setText(builder.toString());
            tv_ali_account.setText(userEntity.getPayment_account());
        } else {
            ll_ali_account.setVisibility(View.INVISIBLE);
            tv_bind_account.setVisibility(View.VISIBLE);
        }
        UIUtil.setTextFont(tv_balance, tv_money_chart, et_balance_money);


        String withdrawable_cash = userEntity.getWithdrawable_cash();
        // An empty or null balance shows zero without parsing. Otherwise the string is parsed as a
        // double and formatted by getFormatFeeString.
        if (TextUtils.isEmpty(withdrawable_cash)) {
            tv_balance.setText("可提现¥0");
        } else {
            Double withdrawable_cash1 = Double.parseDouble(withdrawable_cash);
            SpannableString spannableString = StringUtils.getFormatFeeString(withdrawable_cash1);
            tv_balance.setText("可提现¥" + spannableString);
        }
        String withdrawal_tip = getResources().getString(R.string.withdrawal_tip);
        // The tip string takes two arguments: the deposit_money preference (defaulting to "2") and
        // the fixed number 3.
        tv_withdrawal_tip.setText(String.format(withdrawal_tip, ValueUtils.getPrefsString("deposit_money","2"), 3));
    }

    private void addListener() {
        et_balance_money.addTextChangedListener(new TextWatcher() {
            // Set in onTextChanged and read in afterTextChanged. It is only recomputed when the
            // text contains a dot, so otherwise it keeps its last value.
            boolean deleteChart = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    if (s.toString().contains(".")) {
                        // Counts the digits after the last dot. For "12.345" that is 6 - 1 - 2 =
                        // 3, which is more than 2, so the last character is dropped. For "12.34"
                        // the count is 2 and the text is kept.
                        if (s.length() - 1 - s.toString().lastIndexOf(".") > 2) {
                            deleteChart = true;
                        } else {
                            deleteChart = false;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    String text = s.toString();
                    if (deleteChart) {
                        // setText re-enters this watcher and trims one character per pass until at
                        // most two decimals remain, for example "1.2345" to "1.234" to "1.23". The
                        // cursor is then moved to the end.
                        et_balance_money.setText(text.substring(0, text.length() - 1));
                        et_balance_money.setSelection(et_balance_money.getText().length());
                    }
                    // A non-empty amount is not enough on its own; the button is enabled only when
                    // an account is bound.
                    if (binded == 1) {
                        tv_withdrawal.setEnabled(true);
                        tv_withdrawal.setBackgroundResource(R.drawable.btn_click_round2);
                    } else {
                        tv_withdrawal.setEnabled(false);
                        tv_withdrawal.setBackgroundResource(R.drawable.btn_un_click_round);
                    }
                } else {
                    tv_withdrawal.setEnabled(false);
                    tv_withdrawal.setBackgroundResource(R.drawable.btn_un_click_round);
                }
            }
        });
        rl_ali_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, BindAliAccountActivity.class);
                if (binded == 1) {
                    // Tells the bind screen that an account already exists.
                    intent.putExtra("change", true);
                }
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        tv_withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.closeSoftKeyboard(activity, et_balance_money);
                // The amount is sent as typed, after the two-decimal trimming. The keyboard is
                // closed first.
                addUdpHttp(NexusUdp.getInstance().userWithdrawCash(et_balance_money.getText().toString(), WithdrawalActivity.this));
            }
        });
        tv_withdrawal_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, IncomeActivity.class);
                // Opens the income screen with index 2.
                intent.putExtra("index", 2);
                startActivity(intent);
            }
        });
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String withdrawable_cash = userEntity.getWithdrawable_cash();
                if (StringUtils.isNotEmpty(withdrawable_cash)) {
                    Double withdrawable_cash1 = Double.parseDouble(withdrawable_cash);
                    SpannableString spannableString = StringUtils.getFormatFeeString(withdrawable_cash1);
                    // Setting the text fires the TextWatcher, which updates the button state just
                    // as typing would.
                    et_balance_money.setText(spannableString);
                    et_balance_money.setSelection(spannableString.length());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the bind screen leaves the view unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ll_ali_account.setVisibility(View.VISIBLE);
            tv_bind_account.setVisibility(View.INVISIBLE);
            tv_ali_account_name.setText(maskName(userEntity.getPayment_name()));
            tv_ali_account.setText(userEntity.getPayment_account());
            // Re-read from the application's user entity, since the bind screen may have changed
            // it.
            binded = PhoneApplication.getInstance().getUserEntity().getBinded();
            // The button is updated only when the field has text. An empty field keeps the
            // disabled state the watcher already set.
            if (StringUtils.isNotEmpty(et_balance_money.getText().toString())) {
                if (binded == 1) {
                    tv_withdrawal.setEnabled(true);
                    tv_withdrawal.setBackgroundResource(R.drawable.btn_click_round2);
                } else {
                    tv_withdrawal.setEnabled(false);
                    tv_withdrawal.setBackgroundResource(R.drawable.btn_un_click_round);
                }
            }
        }
    }

    /**
     * Returns null or empty input unchanged. Otherwise it keeps the first character and masks the
     * rest, so "Li" becomes "L*".
     */
    private static String maskName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        StringBuilder builder = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            builder.append("*");
        }
        return builder.toString();
    }

    @Override
    public void leftClick() {
        UIUtil.closeSoftKeyboard(this, et_balance_money);
        finish();
    }
}
