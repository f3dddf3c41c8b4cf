/*
 * Collects a receiving address in a form and sends it to the server as an add or an edit through
 * ReceivedAddressUdp. onCreate runs init, initView, initData and initListener in that order. init
 * reads the extras the others rely on. initView fills the form and builds the label adapter over
 * the tabs list, and initData loads server labels into that list. The region fields and the label
 * fields (tag_id, tag, selectIndex) are shared state: the map, contact and paste results, the
 * label taps and submit all read or write them, and submit validates the form before finishWith
 * returns the saved address.
 */
package com.id10000.jdd.ui.address;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.permission.PermissionConstants;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.inface.PermissionInface;
import com.id10000.jdd.udp.ReceivedAddressUdp;
import com.id10000.jdd.udp.result.AddressIntellectResult;
import com.id10000.jdd.udp.result.AddressResult;
import com.id10000.jdd.udp.result.AddressTabResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.BaseActivity;
import com.id10000.jdd.ui.controls.ControlsMapActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.inface.HttpCallBack;

/**
 * 新增/编辑收货地址. With an "addressResult" extra the address is edited, otherwise a new one is
 * added. The region comes from a place picked on the map or from the pasted text the server
 * recognises; both give the region ids the server needs. Saving answers RESULT_OK with the
 * address in "addressResult" (request code 1 of the callers).
 */
public class AddressAddActivity extends BaseActivity {
    /**
     * The order screen listens for this to refresh the address it shows.
     */
    private static final String GOODS_SPELL_ORDER_BROADCAST = "com.id10000.jdd.ui.goodsweb.GoodsSpellOrderActivity.oodsSpellOrderBroadcast";
    /**
     * Request codes that onActivityResult tells apart: REQUEST_MAP for the map picker and
     * REQUEST_CONTACT for the contact picker.
     */
    private static final int REQUEST_MAP = 2;
    private static final int REQUEST_CONTACT = 3;

    @BindView(R.id.sv_data)
    NestedScrollView sv_data;
    /**
     * This row and iv_address_location both open the map picker through the same listener.
     */
    @BindView(R.id.ll_addr_select)
    LinearLayout ll_addr_select;
    /**
     * Shows the region names joined without separators; only updateRegion writes it.
     */
    @BindView(R.id.tv_store_addr)
    TextView tv_store_addr;
    /**
     * Tapping it flips is_default, and its image shows the current value.
     */
    @BindView(R.id.iv_state_switch)
    ImageView iv_state_switch;
    @BindView(R.id.et_consignee)
    EditText et_consignee;
    @BindView(R.id.et_phone)
    EditText et_phone;
    /**
     * The street-level detail; a map pick writes the place's address plus its name here.
     */
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.iv_phone_book)
    ImageView iv_phone_book;
    /**
     * Shows the server labels held in tabs; a tap chooses or clears one.
     */
    @BindView(R.id.tfl_label)
    TagFlowLayout tfl_label;
    @BindView(R.id.tv_picture_recognition)
    TextView tv_picture_recognition;
    @BindView(R.id.iv_lable_add)
    ImageView iv_lable_add;
    /**
     * The row for typing an own label; iv_lable_add and tv_tab_update show it.
     */
    @BindView(R.id.ll_tab_add)
    LinearLayout ll_tab_add;
    @BindView(R.id.et_tab_add)
    EditText et_tab_add;
    @BindView(R.id.tv_tab_submit)
    TextView tv_tab_submit;
    /**
     * The row that shows the own label with an edit button; the listeners never show it together
     * with ll_tab_add.
     */
    @BindView(R.id.ll_tab_update)
    LinearLayout ll_tab_update;
    @BindView(R.id.iv_address_location)
    ImageView iv_address_location;
    @BindView(R.id.tv_tab_label)
    TextView tv_tab_label;
    @BindView(R.id.tv_tab_update)
    TextView tv_tab_update;
    /**
     * Free text pasted by the user; tv_analysis sends it for recognition.
     */
    @BindView(R.id.et_distinguish)
    EditText et_distinguish;
    @BindView(R.id.tv_analysis)
    TextView tv_analysis;
    @BindView(R.id.tv_analysis_cancel)
    TextView tv_analysis_cancel;

    /**
     * The address being edited; null when adding.
     */
    private AddressResult addressResult;
    /**
     * Number of addresses in the list the edit was opened from.
     */
    private int size;
    /**
     * True when the caller is an order that has no address yet; a new address then starts as the
     * default one.
     */
    private boolean isSelect;

    /**
     * Region names and ids. updateRegion keeps them "" rather than null. submit needs only a
     * non-empty province_id, so city and area ids may be "". street_id goes out only with an edit.
     */
    private String province = "";
    private String province_id = "";
    private String city = "";
    private String city_id = "";
    private String area = "";
    private String area_id = "";
    private String street = "";
    private String street_id = "";
    /**
     * 1 means default, 0 means not.
     */
    private int is_default = 0;

    /**
     * The chosen label: a server label (tag_id > 0), an own label (tag_id 0 with text) or none.
     */
    private long tag_id = 0;
    /**
     * Label text; "" when no label is chosen.
     */
    private String tag = "";
    /**
     * The adapter wraps this same list, so initData refills it in place and then only calls
     * notifyDataChanged.
     */
    private List<AddressTabResult> tabs = new ArrayList<>();
    private TagAdapter<AddressTabResult> tagAdapter;
    /**
     * Position in tabs of the chosen server label; -1 when there is none or when an own label is
     * chosen.
     */
    private int selectIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        // initView needs the addressResult that init reads, and it must create tagAdapter before
        // the label request answers and before listeners call notifyDataChanged.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        addressResult = (AddressResult) intent.getSerializableExtra("addressResult");
        // With no "size" extra, size is 0, so the lock in iv_state_switch that keeps the only
        // address as default does not apply.
        size = intent.getIntExtra("size", 0);
        isSelect = intent.getBooleanExtra("isSelect", false);
    }

    @Override
    public void initView() {
        // Recognising text in a picture needs an OCR service, which this build has no client for.
        tv_picture_recognition.setVisibility(View.GONE);
        // Both label rows start hidden; an own label or a tap on the add icon shows one of them.
        ll_tab_add.setVisibility(View.GONE);
        ll_tab_update.setVisibility(View.GONE);
        if (addressResult != null) {
            setTitle("编辑收货地址");
            et_consignee.setText(addressResult.consignee);
            et_phone.setText(addressResult.phone);
            et_address.setText(addressResult.address);
            // Editing restores the street name and id too, whereas map picks and recognition clear
            // the street to "".
            updateRegion(addressResult.province, addressResult.province_id, addressResult.city, addressResult.city_id,
                    addressResult.area, addressResult.area_id, addressResult.street, addressResult.street_id);
            is_default = addressResult.is_default;
            tag_id = addressResult.tag_id;
            tag = addressResult.tag == null ? "" : addressResult.tag;
            // A label without an id is the user's own one.
            if (tag_id == 0 && StringUtils.isNotEmpty(tag)) {
                showOwnTag();
            }
        } else {
            setTitle("新增收货地址");
            // Opened from an order that has no address yet: the first address becomes the
            // default one.
            if (isSelect) {
                is_default = 1;
            }
        }
        // Makes the switch image match is_default on both the add and the edit path.
        updateDefaultState();

        // getView reads selectIndex each time it draws, so every change to selectIndex must be
        // followed by notifyDataChanged.
        tagAdapter = new TagAdapter<AddressTabResult>(tabs) {
            @Override
            public View getView(FlowLayout parent, int position, AddressTabResult result) {
                // Inflated against tfl_label without attaching, because the flow layout adds the
                // returned view itself.
                LinearLayout ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_tag_tv, tfl_label, false);
                TextView tv_content = ll.findViewById(R.id.tv_content);
                tv_content.setText(result.tag);
                if (position == selectIndex) {
                    ll.setBackgroundResource(R.drawable.btn_tag_pre);
                    tv_content.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    ll.setBackgroundResource(R.drawable.btn_tag_normal);
                    tv_content.setTextColor(getResources().getColor(R.color.text_black_color));
                }
                return ll;
            }
        };
        tfl_label.setAdapter(tagAdapter);
    }

    /**
     * 标签列表
     */
    @Override
    public void initData() {
        // One request for the label list. The selection is worked out again only after the list
        // arrives.
        addUdpHttp(ReceivedAddressUdp.get().addressManageTagList(new HttpCallBack<PageEntity<AddressTabResult>>() {
            @Override
            public void onSuccess(PageEntity<AddressTabResult> response) {
                tabs.clear();
                // A null response or null list leaves tabs empty, so no label is shown.
                if (response != null && response.getList() != null) {
                    tabs.addAll(response.getList());
                }
                // The chosen label is found by matching tag_id, so an edited address with a server
                // label shows it highlighted. tag_id 0 (no label, or an own label) never matches
                // because of the > 0 test. If two labels share an id, the later one wins.
                selectIndex = -1;
                for (int i = 0; i < tabs.size(); i++) {
                    if (tag_id > 0 && tabs.get(i).tag_id == tag_id) {
                        selectIndex = i;
                    }
                }
                tagAdapter.notifyDataChanged();
            }

            // On failure the labels stay as they were, which is empty on the first load.
            @Override
            public void onFailure(String message) {
            }
        }));
    }

    @Override
    public void initListener() {
        tfl_label.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tap on the chosen label clears it; any other tap chooses that label instead
                // of the own one.
                if (selectIndex == position) {
                    selectIndex = -1;
                    tag_id = 0;
                    tag = "";
                } else {
                    selectIndex = position;
                    tag_id = tabs.get(position).tag_id;
                    tag = tabs.get(position).tag;
                    // Choosing a server label replaces an own label, so both own-label rows are
                    // hidden.
                    ll_tab_update.setVisibility(View.GONE);
                    ll_tab_add.setVisibility(View.GONE);
                }
                tagAdapter.notifyDataChanged();
                // Returning true marks the tap as handled.
                return true;
            }
        });
        // Only opens the typing row; tag stays as it was until tv_tab_submit is tapped.
        iv_lable_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_tab_update.setVisibility(View.GONE);
                ll_tab_add.setVisibility(View.VISIBLE);
                et_tab_add.requestFocus();
            }
        });
        // Blank text after trimming only shows a toast. Otherwise the text becomes an own label:
        // tag_id 0, and no server label is highlighted.
        tv_tab_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_tab_add.getText().toString().trim();
                if (!StringUtils.isNotEmpty(text)) {
                    UIUtil.toastByText("请输入标签名称");
                    return;
                }
                tag_id = 0;
                tag = text;
                selectIndex = -1;
                tagAdapter.notifyDataChanged();
                UIUtil.hideSoftKeyboard(activity);
                showOwnTag();
            }
        });
        // Reopens the typing row filled with the current own label and puts the cursor at its end.
        tv_tab_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_tab_update.setVisibility(View.GONE);
                ll_tab_add.setVisibility(View.VISIBLE);
                et_tab_add.setText(tag);
                et_tab_add.setSelection(et_tab_add.getText().length());
            }
        });
        iv_state_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only address stays the default one.
                if (addressResult != null && size == 1 && is_default == 1) {
                    return;
                }
                // Flips between 1 and 0. When adding, every tap flips it; when editing a single
                // default address, the early return keeps it at 1.
                is_default = is_default == 1 ? 0 : 1;
                updateDefaultState();
            }
        });
        View.OnClickListener mapListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ControlsMapActivity.class);
                startActivityForResult(intent, REQUEST_MAP);
            }
        };
        ll_addr_select.setOnClickListener(mapListener);
        iv_address_location.setOnClickListener(mapListener);
        iv_phone_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact picker opens only after read-contacts permission is granted; a
                // denial does nothing.
                PermissionHelper.getInstance().hasPermission(PermissionConstants.getReadContactsInfo(), activity, new PermissionInface() {
                    @Override
                    public void granted() {
                        // Picking from the phone-number list returns the uri of one phone row,
                        // which readContact reads.
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        startActivityForResult(intent, REQUEST_CONTACT);
                    }

                    @Override
                    public void denied() {
                    }
                });
            }
        });
        // With fillAll true, the recognised name, phone and detail also fill the form, not just
        // the region.
        tv_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_distinguish.getText().toString().trim();
                if (!StringUtils.isNotEmpty(text)) {
                    UIUtil.toastByText("请粘贴或输入收货信息");
                    return;
                }
                UIUtil.hideSoftKeyboard(activity);
                regionIntellect(text, true);
            }
        });
        // Clears only the paste box; fields already filled by recognition keep their values.
        tv_analysis_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_distinguish.setText("");
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 智能识别: the server splits the text into name, phone, region and street address. With
     * fillAll false (a map pick) only the region is taken.
     */
    private void regionIntellect(String text, final boolean fillAll) {
        // A null result changes nothing. Name, phone and detail are set only when they come back
        // non-empty, so values the user typed survive a blank part.
        addUdpHttp(ReceivedAddressUdp.get().regionIntellect(text, activity, new HttpCallBack<AddressIntellectResult>() {
            @Override
            public void onSuccess(AddressIntellectResult result) {
                if (result == null) {
                    return;
                }
                if (fillAll) {
                    if (StringUtils.isNotEmpty(result.name)) {
                        et_consignee.setText(result.name);
                    }
                    if (StringUtils.isNotEmpty(result.mobile)) {
                        et_phone.setText(result.mobile);
                    }
                    if (StringUtils.isNotEmpty(result.info)) {
                        et_address.setText(result.info);
                    }
                }
                // The region is replaced only when a province id comes back. A missing city or
                // district becomes "", and the street is always cleared. For example, a province
                // with an id but no city shows just the province name, and submit still passes.
                if (result.province != null && StringUtils.isNotEmpty(result.province.id)) {
                    updateRegion(result.province.name, result.province.id,
                            result.city == null ? "" : result.city.name, result.city == null ? "" : result.city.id,
                            result.district == null ? "" : result.district.name, result.district == null ? "" : result.district.id,
                            "", "");
                } else {
                    // The previous region is kept; the toast asks the user to choose again.
                    UIUtil.toastByText("未能识别所在地区，请重新选择");
                }
            }

            // Failures are silent and the form is left unchanged.
            @Override
            public void onFailure(String message) {
            }
        }));
    }

    /**
     * Nulls become "", so the joined text never shows "null" and submit's id check sees "". For
     * example, ("A", "1", null, …) shows just "A".
     */
    private void updateRegion(String province, String province_id, String city, String city_id,
                              String area, String area_id, String street, String street_id) {
        this.province = province == null ? "" : province;
        this.province_id = province_id == null ? "" : province_id;
        this.city = city == null ? "" : city;
        this.city_id = city_id == null ? "" : city_id;
        this.area = area == null ? "" : area;
        this.area_id = area_id == null ? "" : area_id;
        this.street = street == null ? "" : street;
        this.street_id = street_id == null ? "" : street_id;
        tv_store_addr.setText(this.province + this.city + this.area + this.street);
    }

    private void updateDefaultState() {
        // Any value other than 1 shows the unselected image.
        iv_state_switch.setImageResource(is_default == 1 ? R.drawable.icon_select_pressed : R.drawable.icon_select_norma);
    }

    /**
     * Shows the own label in the update row and hides the typing row.
     */
    private void showOwnTag() {
        ll_tab_add.setVisibility(View.GONE);
        ll_tab_update.setVisibility(View.VISIBLE);
        tv_tab_label.setText(tag);
    }

    /**
     * Checks consignee, phone, province_id and detail in that order; the first missing one shows a
     * toast and stops the save. A null addressResult means add, otherwise edit.
     */
    private void submit() {
        final String consignee = et_consignee.getText().toString().trim();
        final String phone = et_phone.getText().toString().trim();
        final String address = et_address.getText().toString().trim();
        if (!StringUtils.isNotEmpty(consignee)) {
            UIUtil.toastByText("请填写收货人");
            return;
        }
        if (!StringUtils.isNotEmpty(phone)) {
            UIUtil.toastByText("请填写手机号码");
            return;
        }
        if (!StringUtils.isNotEmpty(province_id)) {
            UIUtil.toastByText("请选择所在地区");
            return;
        }
        if (!StringUtils.isNotEmpty(address)) {
            UIUtil.toastByText("请填写详细地址");
            return;
        }
        if (addressResult == null) {
            // The add call takes no street id. The AddressResult the server answers with is what
            // finishWith returns.
            addUdpHttp(ReceivedAddressUdp.get().receivedAddressadd(consignee, phone, province_id, city_id, area_id, address,
                    is_default, tag_id, tag, activity, new HttpCallBack<AddressResult>() {
                        @Override
                        public void onSuccess(AddressResult result) {
                            finishWith(result);
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    }));
        } else {
            // The edit sends the address id and street_id as well.
            addUdpHttp(ReceivedAddressUdp.get().receivedAddressedit(addressResult.id, consignee, phone, province_id, city_id,
                    area_id, street_id, address, is_default, tag_id, tag, activity, new HttpCallBack<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            // The update answers nothing useful, so the edited copy is what the
                            // other screens get.
                            addressResult.consignee = consignee;
                            addressResult.phone = phone;
                            addressResult.province = province;
                            addressResult.province_id = province_id;
                            addressResult.city = city;
                            addressResult.city_id = city_id;
                            addressResult.area = area;
                            addressResult.area_id = area_id;
                            addressResult.street = street;
                            addressResult.street_id = street_id;
                            addressResult.address = address;
                            addressResult.is_default = is_default;
                            addressResult.tag_id = tag_id;
                            addressResult.tag = tag;
                            // Only the edit path broadcasts; a new address reaches the caller only
                            // through the result.
                            Intent broadcast = new Intent(GOODS_SPELL_ORDER_BROADCAST);
                            broadcast.putExtra("addressResult", addressResult);
                            sendBroadcast(broadcast);
                            finishWith(addressResult);
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    }));
        }
    }

    /**
     * Shows a toast, answers RESULT_OK with the address under "addressResult" and closes the
     * screen.
     */
    private void finishWith(AddressResult result) {
        UIUtil.toastByText("保存成功");
        Intent intent = new Intent();
        intent.putExtra("addressResult", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing data intent is ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_MAP) {
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String district = data.getStringExtra("district");
            String address = data.getStringExtra("address");
            String name = data.getStringExtra("name");
            // The detail field becomes address followed by name, with null parts dropped; for
            // example "X Road" and "Y Tower" give "X RoadY Tower".
            et_address.setText((address == null ? "" : address) + (name == null ? "" : name));
            // The map gives names only; the server turns them into region ids.
            regionIntellect((province == null ? "" : province) + (city == null ? "" : city) + (district == null ? "" : district), false);
        } else if (requestCode == REQUEST_CONTACT) {
            readContact(data.getData());
        }
    }

    /**
     * Takes name and number of the picked contact; spaces and dashes are dropped from the number.
     */
    private void readContact(Uri uri) {
        // A null uri or a null cursor leaves the form unchanged.
        if (uri == null) {
            return;
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            // Only the first row is read. Columns 0 and 1 follow the projection order: name, then
            // number.
            if (cursor.moveToFirst()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (StringUtils.isNotEmpty(name)) {
                    et_consignee.setText(name);
                }
                if (StringUtils.isNotEmpty(number)) {
                    // Whitespace and dashes are removed; for example "12 34-56" becomes "123456".
                    et_phone.setText(number.replaceAll("[\\s-]", ""));
                }
            }
        } finally {
            // The cursor is closed even if reading a column throws.
            cursor.close();
        }
    }
}
