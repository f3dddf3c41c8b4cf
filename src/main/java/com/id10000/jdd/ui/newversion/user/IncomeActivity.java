/*
 * Hosts three income tabs in a ViewPager, one fragment per page, under a header row of three
 * clickable tabs whose selected state, bold text and underline follow the current page. Tab clicks
 * move the pager, and the page change listener restyles the tabs. The same listener is also called
 * directly to style the first tab at startup and whenever the receiver gets its broadcast. The
 * receiver is registered in initView and unregistered in onDestroy, and the top-right help icon
 * opens a dialog with the income rules text.
 */
package com.id10000.jdd.ui.newversion.user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.adapter.CommonPagerAdapter;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.newversion.user.fragment.DZFragment;
import com.id10000.jdd.ui.newversion.user.fragment.SZFragment;
import com.id10000.jdd.ui.newversion.user.fragment.YGFragment;

import java.util.ArrayList;
import java.util.List;

public class IncomeActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * The order of this list gives the pager positions 0, 1 and 2, which the three tab clicks and
     * onPageSelected depend on.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    @BindView(R.id.ll_yg)
    LinearLayout ll_yg;
    @BindView(R.id.ll_dz)
    LinearLayout ll_dz;
    @BindView(R.id.tv_yg)
    TextView tv_yg;
    @BindView(R.id.tv_dz)
    TextView tv_dz;
    @BindView(R.id.line_yg)
    View line_yg;
    @BindView(R.id.line_dz)
    View line_dz;
    @BindView(R.id.ll_sz)
    LinearLayout ll_sz;
    @BindView(R.id.tv_sz)
    TextView tv_sz;
    @BindView(R.id.line_sz)
    View line_sz;
    private IncomeBroadcastReceiver receiver;

    /**
     * Each branch leaves exactly one tab selected, bold and underlined, and resets the other two
     * to normal with hidden lines.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                tv_yg.setSelected(true);
                tv_yg.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                line_yg.setVisibility(View.VISIBLE);
                tv_dz.setSelected(false);
                tv_dz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                line_dz.setVisibility(View.INVISIBLE);
                tv_sz.setSelected(false);
                tv_sz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                line_sz.setVisibility(View.INVISIBLE);
            } else if (position == 1) {
                tv_yg.setSelected(false);
                tv_yg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                line_yg.setVisibility(View.INVISIBLE);
                tv_dz.setSelected(true);
                tv_dz.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                line_dz.setVisibility(View.VISIBLE);
                tv_sz.setSelected(false);
                tv_sz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                line_sz.setVisibility(View.INVISIBLE);
            } else {
                tv_yg.setSelected(false);
                tv_yg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                line_yg.setVisibility(View.INVISIBLE);
                tv_dz.setSelected(false);
                tv_dz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                line_dz.setVisibility(View.INVISIBLE);
                tv_sz.setSelected(true);
                tv_sz.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                line_sz.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        initView();
        addListener();
    }

    @Override
    public void initView() {
        // Shows the help icon in the top-right; tapping it reaches rightClick.
        rl_top_right.setVisibility(View.VISIBLE);
        iv_top_right.setVisibility(View.VISIBLE);
        iv_top_right.setImageResource(R.drawable.btn_help);
        receiver = new IncomeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver responds only to this exact action string.
        filter.addAction("com.id10000.jdd.ui.newversion.user.IncomeActivity.IncomeBroadcastReceiver");
        registerReceiver(receiver, filter);

        fragmentList.add(0, new YGFragment());
        fragmentList.add(1, new DZFragment());
        fragmentList.add(2, new SZFragment());

        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every fragment alive instead of dropping one that
        // is two pages away.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // Styles the first tab by hand. setCurrentItem does not fire onPageSelected when index is
        // already 0; an index of 1 or 2 fires it and restyles to that tab.
        onPageChangeListener.onPageSelected(0);
        // The "index" extra picks the opening tab and defaults to 0; it should be 0 to 2.
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView, so the receiver is released along with the
        // activity.
        unregisterReceiver(receiver);
    }

    private void addListener() {
        ll_yg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        ll_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        ll_sz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
    }

    @Override
    public void rightClick() {
        // The dialog is themed with R.style.MyDialog through a ContextThemeWrapper around the
        // activity.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyDialog)).create();
        View verModel;
        verModel = LayoutInflater.from(activity).inflate(R.layout.dialog_alert5, null);
        TextView title = (TextView) verModel.findViewById(R.id.tv_title);
        TextView content = (TextView) verModel.findViewById(R.id.message);
        Button enterBT = (Button) verModel.findViewById(R.id.sureBT);
        title.setText("规则说明");
        content.setText(getResources().getString(R.string.income_rule));
        enterBT.setText("我知道了");
        enterBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Back dismisses the dialog, but a touch outside it does not; the button also closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        // The custom layout is set after show(), which replaces the dialog's own content; width
        // and gravity are applied to the window after that.
        dialog.setContentView(verModel);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //设置宽高
    }

    /**
     * Inner receiver that restyles the tab row for the first page; the page shown by the pager
     * does not change.
     */
    public class IncomeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPageChangeListener.onPageSelected(0);
        }
    }
}
