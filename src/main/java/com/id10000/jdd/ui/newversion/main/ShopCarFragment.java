/*
 * Shows the shopping-cart screen hosted by MainActivity: the cart list is shown only when a stored
 * agreement flag is 1 and the app-wide taoLogin flag on PhoneApplication is true, otherwise an
 * agreement and login panel is shown instead. Cached ShopCar rows for the current uid are read
 * from the greenDAO table, and their savings are summed into tv_save_money. Refreshes and checkout
 * go through a ShopCarWebView that is created on first use. Its progress comes back through
 * dealBusinessByType and updateView as integer type codes. Those paths share the list, the adapter
 * and the visibility of the panels. onCreateView must run initView before loadCache, because
 * loadCache uses the DAO and adapter created there.
 */
package com.id10000.jdd.ui.newversion.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.alibclogin.AlibcLogin;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.OpenType;
import com.baichuan.nb_trade.AlibcTrade;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.adapter.newversion.ShopCarAdapter;
import com.id10000.jdd.db.entity.ShopCar;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.db.greendao.ShopCarDao;
import com.id10000.jdd.frame.common.BaseInterface;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.frame.shopcar.ShopCarWebView;
import com.id10000.jdd.udp.NexusUdp;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.WebActivity;
import com.id10000.jdd.ui.main.model.AppTradeCallback;
import com.id10000.jdd.ui.newversion.user.CreateShareActivity;
import com.id10000.jdd.ui.newversion.user.model.ShareInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopCarFragment  extends Fragment implements BaseInterface {
    /**
     * Set in onAttach. Most methods use it, so the fragment must be attached before any view or
     * callback code runs.
     */
    private MainActivity activity;
    private PhoneApplication phoneApplication;
    /**
     * The adapter gets this same instance in initView. Code that changes it must call
     * notifyDataSetChanged so the ListView stays in step.
     */
    private List<ShopCar> list = new ArrayList<>();
    private ShopCarDao shopCarDao;

    TextView b_taobao_login;
    TextView tv_save_money;
    TextView tv_go_to_tb;
    TextView tv_reason1;
    TextView tv_top_title;
    TextView tv_privacy;
    ImageView iv_privacy;
    ListView lv_list;
    /**
     * Mirrors the gate of agreement flag plus PhoneApplication.taoLogin. It is rewritten by
     * initView, setStatusState, setTaoLogin and the type 14 branch of dealBusinessByType.
     */
    private boolean isTaoLogin = false;
    private ShopCarAdapter adapter;
    private AlertDialog dialog;
    private boolean alertDialog = false;
    private View noDataFootView;
    /**
     * State of the agreement checkbox row. It is toggled by ll_privacy and decides whether
     * b_taobao_login is enabled.
     */
    private boolean isPrivacy = false;
    RelativeLayout rl_bottom, rl_main,rl_list,rl_content;
    ScrollView ll_gave;
    LinearLayout ll_top, ll_tip,ll_privacy,ll_top_right;

    ImageView iv_tip_close,iv_close;
	/**
	 * Last value passed to onHiddenChanged. It starts false, so the first onResume refreshes the
	 * status bar and the gate.
	 */
	private boolean hidden;
    SmartRefreshLayout refreshLayout;
    ProgressBar progressbar_black;
    TextView tv_note;
    WebView webView;
    RelativeLayout rl_web;
    private ShopCarWebView shopCarWebView;
    
    View statusBarView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity. Any other host throws ClassCastException
        // here.
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	View rootView = inflater.inflate(R.layout.fragment_shop_car, container, false);
		
		b_taobao_login = rootView.findViewById(R.id.b_taobao_login);
		tv_save_money = rootView.findViewById(R.id.tv_save_money);
		tv_go_to_tb = rootView.findViewById(R.id.tv_go_to_tb);
		tv_reason1 = rootView.findViewById(R.id.tv_reason1);
		tv_top_title = rootView.findViewById(R.id.tv_top_title);
        rl_list = rootView.findViewById(R.id.rl_list);
        rl_bottom = rootView.findViewById(R.id.rl_bottom);
        ll_gave = rootView.findViewById(R.id.ll_gave);
        ll_tip = rootView.findViewById(R.id.ll_tip);
        iv_close = rootView.findViewById(R.id.iv_close);
        iv_tip_close = rootView.findViewById(R.id.iv_tip_close);

        tv_privacy = rootView.findViewById(R.id.tv_privacy);
        iv_privacy = rootView.findViewById(R.id.iv_privacy);
        lv_list = rootView.findViewById(R.id.lv_list);
        ll_privacy = rootView.findViewById(R.id.ll_privacy);
        ll_top = rootView.findViewById(R.id.ll_top);
        rl_content = rootView.findViewById(R.id.rl_content);
		ll_top_right = rootView.findViewById(R.id.ll_top_right);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        tv_note = rootView.findViewById(R.id.tv_note);
        progressbar_black = rootView.findViewById(R.id.progressbar_black);
        webView = rootView.findViewById(R.id.webView);
        rl_web = rootView.findViewById(R.id.rl_web);
        statusBarView = rootView.findViewById(R.id.statusBarView);

        initView();
        initListener();
        loadCache();
        return rootView;
    }
    
    @Override
    public void init() {
    }


    @Override
    public void initView() {

        // Pull-to-refresh and load-more are turned off. A refresh is started only from
        // ll_top_right.
        refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableRefresh(false);

        // Depends on onAttach having stored the activity.
        rl_main = activity.getRl_main_container();
        phoneApplication = PhoneApplication.getInstance();
        UIUtil.setTextFont(tv_save_money);
        tv_save_money.getPaint().setFakeBoldText(true);

        tv_top_title.setText(R.string.shop_car);

        shopCarDao = phoneApplication.getDaoSession().getShopCarDao();
        // A value of 1 means the user closed the tip with iv_tip_close. bottomHide at the end of
        // setup hides the tip again, and only bottomShow brings it back, checking the same flag.
        if (ValueUtils.getPrefsLong("shop_cart_tip", 0L) == 1L) {
            ll_tip.setVisibility(View.GONE);
        } else {
            ll_tip.setVisibility(View.VISIBLE);
        }
        String reason1Str = getResources().getString (R.string.auth_ali_reason1);
        // Both phrases must occur in the resource string. The span ends add 4 and 3, which are the
        // character lengths of these two phrases.
        int star1 = reason1Str.indexOf("返现金额");
        int star2 = reason1Str.indexOf("优惠券");
        SpannableString sp1 = new SpannableString(reason1Str);
        sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), star1, star1 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), star2, star2 + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_reason1.setText(sp1);

        adapter = new ShopCarAdapter(list, activity, this);
        lv_list.setAdapter(adapter);
        // Inflated with no parent. requestFail only ever removes it from lv_list.
        noDataFootView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_list_no_data, null);
        bottomHide();

        // Same gate as setStatusState, setTaoLogin and ll_top_right. Only this first setup also
        // sets the adapter load state to 2.
        if (ValueUtils.getPrefsLong("shop_cart_agree", 0L) == 1L
                && PhoneApplication.getInstance().taoLogin) {
            isTaoLogin = true;
            ll_gave.setVisibility(View.GONE);
            rl_list.setVisibility(View.VISIBLE);
			ll_top_right.setVisibility(View.VISIBLE);
            adapter.setLoadState(2);
            adapter.notifyDataSetChanged();
        } else {
            isTaoLogin = false;
            ll_gave.setVisibility(View.VISIBLE);
            rl_list.setVisibility(View.GONE);
			ll_top_right.setVisibility(View.GONE);
            progressbar_black.setVisibility(View.INVISIBLE);
        }

		SpannableString span = new SpannableString("同意获取");
		// Tapping this text runs the checkbox row's own listener, so the text and the row toggle
		// isPrivacy the same way.
		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				ll_privacy.performClick();
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.GRAY));
                ds.setUnderlineText(false);
			}
		}, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_privacy.append(span);

		SpannableString privacy = new SpannableString("购物车隐私");
		// This span and the disclaimer span below both open WebActivity with exemption_url and
		// sharing turned off.
		privacy.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Intent intent = new Intent();
				intent.setClass(activity, WebActivity.class);
                intent.putExtra("url", activity.getString(R.string.exemption_url));
				intent.putExtra("isShare", false);
				activity.startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.privacy_policy_color));
                ds.setUnderlineText(false);
			}
		}, 0, privacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		SpannableString disclaimer = new SpannableString("捡豆豆免责声明");
		disclaimer.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Intent intent = new Intent();
				intent.setClass(activity, WebActivity.class);
				intent.putExtra("url", activity.getString(R.string.exemption_url));
				intent.putExtra("isShare", false);
				activity.startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.privacy_policy_color));
                ds.setUnderlineText(false);
			}
		}, 0, disclaimer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_privacy.append(privacy);
		tv_privacy.append("和");
		tv_privacy.append(disclaimer);
        // Without LinkMovementMethod the ClickableSpan onClick handlers never fire.
        tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());

        tv_note.setText(ValueUtils.getPrefsString("shop_cart_note"));

        // A stored agreement re-enables the login button and sets isPrivacy to true. The first tap
        // on the checkbox row therefore clears it.
        if (ValueUtils.getPrefsLong("shop_cart_agree", 0L) == 1L) {
            isPrivacy = true;
            b_taobao_login.setEnabled(true);
            iv_privacy.setImageResource(R.drawable.icon_shopping_cart_square_selected);
        }

        // Restores the bar and content that updateView type 2 hides. It then goes through
        // requestFail to clear the spinner and pick the bottom bar state from the list size.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_top.setVisibility(View.VISIBLE);
                rl_content.setVisibility(View.VISIBLE);
                requestFail();
            }
        });
    }


    /**
     * Shows the total-savings bar. The tip reappears only while the shop_cart_tip flag is still 0.
     */
    private void bottomShow() {
        rl_bottom.setVisibility(View.VISIBLE);
        if (ValueUtils.getPrefsLong("shop_cart_tip", 0L) == 0L) {
            ll_tip.setVisibility(View.VISIBLE);
        }
    }

    private void bottomHide() {
        rl_bottom.setVisibility(View.GONE);
        ll_tip.setVisibility(View.GONE);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// With show/hide tab switching, onResume also fires for a hidden fragment. The status bar
		// is restyled only when this tab is visible.
		if (!hidden) {
			setStatusState();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			setStatusState();
		}
	}
	
	/**
	 * Rechecks the gate every time the tab becomes visible, since login can change elsewhere.
	 * Unlike setTaoLogin, it leaves the bottom bar and adapter state alone.
	 */
	private void setStatusState() {
		UIUtil.setStatus(this, true, statusBarView);
		if (ValueUtils.getPrefsLong("shop_cart_agree", 0L) == 1L
                && PhoneApplication.getInstance().taoLogin) {
			isTaoLogin = true;
			ll_gave.setVisibility(View.GONE);
            rl_list.setVisibility(View.VISIBLE);
			ll_top_right.setVisibility(View.VISIBLE);
		} else {
			isTaoLogin = false;
            ll_gave.setVisibility(View.VISIBLE);
            rl_list.setVisibility(View.GONE);
			ll_top_right.setVisibility(View.GONE);
            progressbar_black.setVisibility(View.INVISIBLE);
		}
	}
	
    /**
     * Fills the list synchronously from the local table before any network refresh. Example: rows
     * with commission 1.5 and coupon 5, and commission 0.8 and coupon 0, give 7.3 for
     * getFeeString. With no rows, nothing changes and the bottom bar stays hidden.
     */
    private void loadCache() {
        List<ShopCar> shopCarList = shopCarDao.queryBuilder().where(ShopCarDao.Properties.Uid.eq(StringUtils.getUid()))
                .list();
        if (shopCarList != null && shopCarList.size() > 0) {
            list.clear();
            list.addAll(shopCarList);
            int listSize = list.size();
            double totalSaveMoney = 0.0;
            for (int i = 0; i < listSize; i++) {
                ShopCar shopCar = list.get(i);
                totalSaveMoney = totalSaveMoney + shopCar.getMax_commission_price() + shopCar.getCoupon_price();
            }
            tv_save_money.setText(StringUtils.getFeeString(totalSaveMoney));
            bottomShow();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        b_taobao_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is saved before the login check, so a failed login still leaves
                // the flag set. Already logged in means a direct refresh; otherwise login opens
                // only when needTaoAuth returns false.
                ValueUtils.setPrefsLong("shop_cart_agree", 1L);
                if (PhoneApplication.getInstance().taoLogin) {
                    setTaoLogin(true);
                    loadShopCar(1);
                } else if (!UIUtil.needTaoAuth(activity)) {
                    taobao_login();
                }
            }
        });

        tv_go_to_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set when any item has a coupon or commission but its asyncCommissionTag is not
                // 1. In that case the confirmation dialog is shown instead, until shop_cart_go_tip
                // is set.
                boolean asyncState = false;
                for (ShopCar shopCar : list) {
                    if (shopCar.getAsyncCommissionTag() != 1
                            && (shopCar.getCoupon_price() > 0 || shopCar.getMax_commission_price() > 0)) {
                        asyncState = true;
                    }
                }
                if (asyncState && ValueUtils.getPrefsLong("shop_cart_go_tip", 0L) == 0L) {
                    DialogUtils.createGoShopCar(ShopCarFragment.this);
                } else {
                    goToTaoBao();
                }
            }
        });

        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPrivacy = !isPrivacy;
                if (isPrivacy) {
                    b_taobao_login.setEnabled(true);
                    iv_privacy.setImageResource(R.drawable.icon_shopping_cart_square_selected);
                } else {
                    b_taobao_login.setEnabled(false);
                    iv_privacy.setImageResource(R.drawable.icon_shopping_cart_square_normal);
                }
            }
        });

        ll_top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// A manual refresh only happens when the gate passes. The spinner is hidden again
				// by the later type codes.
				if (ValueUtils.getPrefsLong("shop_cart_agree", 0L) == 1L
                        && PhoneApplication.getInstance().taoLogin) {
					loadShopCar(1);
					progressbar_black.setVisibility(View.VISIBLE);
				}
            }
        });

        iv_tip_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the dismissal, so bottomShow and initView keep the tip hidden from then
                // on.
                ValueUtils.setPrefsLong("shop_cart_tip", 1L);
                ll_tip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * On success, the login time is stored as a millisecond string on the user entity and written
     * to the DB. The app-wide flag is then set before the view switches and the cart loads.
     * Failure goes through setTaoLogin(false), which clears the shared flag as well.
     */
    public void taobao_login() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback(){
            @Override
            public void onSuccess(String openId, final String userNick) {
                UserEntity localUser = phoneApplication.getUserEntity();
                localUser.setTao_login_time(System.currentTimeMillis() + "");
                phoneApplication.getDaoSession().getUserEntityDao().update(localUser);
                phoneApplication.taoLogin = true;
                Log.e("PhoneApplication", "local ali auth time " + localUser.getTao_login_time());
                setTaoLogin(true);
                Log.e("ShopCar", "登陆成功");
                loadShopCar(1);
            }

            @Override
            public void onFailure(int code, String msg) {
                setTaoLogin(false);
                Log.e("ShopCar", "登陆失败");
            }
        });
    }


    /**
     * Shares the lazily created ShopCarWebView with loadShopCar, so shopCarUrl comes from the same
     * instance that loads the cart.
     */
    public void goToTaoBao() {
        if (shopCarWebView == null) {
            shopCarWebView = new ShopCarWebView(this, webView);
        }
        AlibcShowParams alibcShowParams = UIUtil.getAlibcShowParams(OpenType.Native);
        AlibcTrade.openByUrl(activity,shopCarWebView.shopCarUrl, alibcShowParams, StringUtils.getTaokeParams(1),
                StringUtils.getExtraParams(), new AppTradeCallback());
    }

    public void loadShopCar(int type) {
        loadShopCar(type, null);
    }

    /**
     * Type 1 loads the whole cart and type 2 loads a coupon for one item. Any other type only
     * makes sure the web view helper exists.
     */
    public void loadShopCar(int type, ShopCar shopCar) {
        if (shopCarWebView == null) {
            shopCarWebView = new ShopCarWebView(this, webView);
        }
        if (type == 1) {
            shopCarWebView.loadShopCarData();
        } else if (type == 2) {
            shopCarWebView.loadCoupon(shopCar);
        }
    }

    /**
     * An empty list resets the adapter to load state 2 and hides the bottom bar. A non-empty list
     * keeps the cached items, shows the bar and toasts a retry message.
     */
    public void requestFail() {
        Log.e("--ShopCar--", "---deal--fail");
        progressbar_black.setVisibility(View.INVISIBLE);
        if (list.size() == 0) {
            lv_list.removeFooterView(noDataFootView);
            adapter.setLoadState(2);
            adapter.notifyDataSetChanged();
            bottomHide();
        } else {
            bottomShow();
            UIUtil.toastByText("购物车刷新失败，请重试");
        }
    }
    
	/**
	 * Turns an adapter index into a child index among the visible rows. Example: index 7 with
	 * first visible position 5 gives child 2. Off-screen rows are skipped and get their styling
	 * from the adapter when they scroll in. index must be within list, which the type 9 caller
	 * checks.
	 */
	public void updateItem(int index) {
		int visiblePosi = index - lv_list.getFirstVisiblePosition();
		int childCount = lv_list.getChildCount();
		if (visiblePosi >= 0 && visiblePosi < childCount) {
			View view = lv_list.getChildAt(visiblePosi);
			ShopCarAdapter.ViewHolder viewHolder = (ShopCarAdapter.ViewHolder) view.getTag();
			if (viewHolder != null && viewHolder.tv_async != null
					&& viewHolder.tv_commission_state != null && viewHolder.tv_commission_price != null) {
				int asyncCommissionTag = list.get(index).getAsyncCommissionTag();
				// Tag 1 shows the commission state in red. Tag 2 shows tv_async, and any other tag
				// hides both labels and greys the price.
				if (asyncCommissionTag == 1) {
					viewHolder.tv_async.setVisibility(View.INVISIBLE);
					viewHolder.tv_commission_state.setVisibility(View.VISIBLE);
					viewHolder.tv_commission_price.setTextColor(activity.getResources().getColor(R.color.red));
				} else {
					if (asyncCommissionTag == 2) {
						viewHolder.tv_async.setVisibility(View.VISIBLE);
					} else {
						viewHolder.tv_async.setVisibility(View.INVISIBLE);
					}
					viewHolder.tv_commission_state.setVisibility(View.INVISIBLE);
					viewHolder.tv_commission_price.setTextColor(activity.getResources().getColor(R.color.text_gray));
				}
			}
		}
	}


    /**
     * Queues a goods-share request on the activity. setGoodsShareInfo opens CreateShareActivity
     * with a ShareInfo.
     */
    public void getShareInfo(ShopCar shopCar) {
        activity.addUdpHttp(NexusUdp.getInstance().createGoodsShare(shopCar.getNum_iid(), shopCar.getUser_type(),
                activity));
    }

    public void setGoodsShareInfo(ShareInfo shareInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, CreateShareActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        startActivity(intent);
    }

    /**
     * Writes the value into PhoneApplication too, so the other gate checks see it. Each call that
     * passes the gate also broadcasts type 5 with updateUserTaoAuthTime to MainActivity.
     */
    public void setTaoLogin(boolean taoLogin) {
        isTaoLogin = taoLogin;
        phoneApplication.taoLogin = isTaoLogin;
        if (ValueUtils.getPrefsLong("shop_cart_agree", 0L) == 1L && isTaoLogin) {
			ll_gave.setVisibility(View.GONE);
            rl_list.setVisibility(View.VISIBLE);
			ll_top_right.setVisibility(View.VISIBLE);
            if (list.size() > 0) {
                bottomShow();
            } else {
                bottomHide();
            }
            Intent intent = new Intent();
            intent.setAction("com.id10000.jdd.ui.MainActivity.UserInfoBroadcast");
            intent.putExtra("type", 5);
            intent.putExtra("updateUserTaoAuthTime", true);
            activity.sendBroadcast(intent);
        } else {
			ll_gave.setVisibility(View.VISIBLE);
            rl_list.setVisibility(View.GONE);
			ll_top_right.setVisibility(View.GONE);
            bottomHide();
        }
    }

    public ListView getLv_list() {
        return lv_list;
    }

    /**
     * Type 3 finds the first item whose id matches the extra, sets its tag and resets requestState
     * to 0. It then persists that item through the DAO session. A missing id changes nothing, but
     * the adapter is still refreshed.
     */
    public void updateView(int type, Intent intent) {
        if (type == 1) {
            ll_top.setVisibility(View.VISIBLE);
            rl_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ll_top.setVisibility(View.GONE);
            rl_content.setVisibility(View.GONE);
        } else if (type == 3) {
            long id = intent.getLongExtra("id", 0);
            int asyncCommissionTag = intent.getIntExtra("asyncCommissionTag", 0);
			for (ShopCar shopCar : list) {
				if (shopCar.getId().longValue() == id) {
					shopCar.setAsyncCommissionTag(asyncCommissionTag);
					shopCar.setRequestState(0);
					PhoneApplication.getInstance().getDaoSession().update(shopCar);
					break;
				}
			}
			adapter.notifyDataSetChanged();
        }
    }

    /**
     * Integer codes from the web-view flow. 6 sets the savings text only. 7 reloads the list from
     * the DB and sets load state 1 when it is empty. 8 shows the loading state for an empty list.
     * 9 updates one item's async tag in place. 10 ends a load. 11 is a failure. 12 and 13 only
     * stop the spinner. 14 shows the logged-out panel.
     */
    public void dealBusinessByType(int type, Intent intent) {
        if (type == 6) {
            double saveMoney = intent.getDoubleExtra("saveMoney", 0);
            tv_save_money.setText(StringUtils.getFeeString(saveMoney));
        } else if (type == 7) {
            double saveMoney = intent.getDoubleExtra("saveMoney", 0);
            tv_save_money.setText(StringUtils.getFeeString(saveMoney));
            // Reloads from the table rather than trusting memory, because the web flow writes rows
            // for the current uid.
            List<ShopCar> shopCarList = shopCarDao.queryBuilder()
                    .where(ShopCarDao.Properties.Uid.eq(StringUtils.getUid())).list();
            list.clear();
            if (shopCarList != null && shopCarList.size() > 0) {
                list.addAll(shopCarList);
            } else {
                adapter.setLoadState(1);
            }
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            if (list.size() > 0) {
                bottomShow();
            } else {
                bottomHide();
            }
            progressbar_black.setVisibility(View.GONE);
        } else if (type == 8) {
            // The null checks let this code be sent before the view exists.
            if (list.size() == 0 && adapter != null) {
                adapter.setLoadState(0);
                adapter.notifyDataSetChanged();
            }
            if (progressbar_black != null) {
                progressbar_black.setVisibility(View.VISIBLE);
            }
        } else if (type == 9) {
            // An index outside the list, including the -1 default, skips the item update, but the
            // spinner is still shown.
            int index = intent.getIntExtra("asyncIndex", -1);
            if (index >= 0 && index < list.size()) {
                int asyncTag = intent.getIntExtra("asyncTag", 0);
                list.get(index).setAsyncCommissionTag(asyncTag);
                updateItem(index);
            }
            progressbar_black.setVisibility(View.VISIBLE);
        } else if (type == 10) {
            if (list.size() > 0) {
                bottomShow();
            } else {
                bottomHide();
            }
            progressbar_black.setVisibility(View.INVISIBLE);
            if (alertDialog) {
                dialog.dismiss();
                loadShopCar(1);
            }
        } else if (type == 11) {
            requestFail();
        } else if (type == 12) {
            progressbar_black.setVisibility(View.INVISIBLE);
        } else if (type == 13) {
            progressbar_black.setVisibility(View.INVISIBLE);
        } else if (type == 14) {
            // Unlike setTaoLogin(false), this leaves ll_top_right, the bottom bar and
            // PhoneApplication.taoLogin unchanged.
            isTaoLogin = false;
            ll_gave.setVisibility(View.VISIBLE);
            rl_list.setVisibility(View.GONE);
            progressbar_black.setVisibility(View.INVISIBLE);
        }
    }

}
