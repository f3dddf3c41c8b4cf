/*
 * Read-only screen that shows the bound payout account and a masked payee name taken from the
 * "account" and "name" intent extras. Its two buttons replace this screen: one opens
 * BindAliAccountActivity in change mode, the other opens IncomeActivity with index 1.
 */
package com.id10000.jdd.ui.newversion.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.ui.BaseActivity;

public class ChangeAliAccountActivity extends BaseActivity {
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_bind)
    TextView tv_bind;
    @BindView(R.id.tv_income)
    TextView tv_income;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_ali_account);
        initView();
        addListener();
    }

    @Override
    public void initView() {
        tv_top_title.setText("收款账户");
        Intent intent = getIntent();
        String account = intent.getStringExtra("account");
        String name = intent.getStringExtra("name");
        tv_account.setText(account);
        // Shows only the first character followed by "*", so "张三" becomes "张*". A missing or empty
        // "name" extra makes this line throw.
        tv_name.setText(name.substring(0, 1) + "*");
    }

    private void addListener() {
        tv_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, BindAliAccountActivity.class);
                // Opens the binder in change mode, which requires an SMS code. finish then closes
                // this screen, so Back does not return to the old account details.
                intent.putExtra("change", true);
                startActivity(intent);
                finish();
            }
        });
        tv_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, IncomeActivity.class);
                // Passes index 1 to IncomeActivity, which reads it there. This screen also closes
                // afterwards.
                intent.putExtra("index", 1);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void leftClick() {
        finish();
    }
}
