/*
 * Shows a grid of attachment actions (photo, recording, file, location) inside SendMsgActivity and
 * opens the matching screen on tap. getList builds the entries, getAddIocns cuts one page of up to
 * eight by index, and the adapter shows that page. Actions needing permissions go through
 * PermissionHelper first, and every launch uses the host activity's startActivityForResult with
 * request code 1, 2, 3 or 8, so results reach the activity rather than this fragment.
 */
package com.id10000.jdd.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.id10000.jdd.R;
import com.id10000.jdd.db.model.AddIocn;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.permission.PermissionConstants;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.entity.PermissonEntity;
import com.id10000.jdd.frame.permission.inface.PermissionInface;
import com.id10000.jdd.ui.controls.ControlsMapActivity;
import com.id10000.jdd.ui.msg.adapter.AddFragmentAdapter;
import com.id10000.jdd.ui.shortvideo.RecordedActivity;
import com.callavio.imagepreview.ui.FileListActivity;
import com.callavio.imagepreview.ui.PhotoSelectActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AddFragment extends Fragment {

    private SendMsgActivity activity;
    private GridView gv_selection;
    private AddFragmentAdapter adapter;
    private long uid = 0;
    private long fid = 0;

    private int index;

    /**
     * Puts uid, fid and index into the arguments bundle, which survives fragment recreation and is
     * read back in onCreateView.
     */
    static AddFragment newInstance(long uid, long fid, int index) {
        AddFragment f = new AddFragment();
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putLong("fid", fid);
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments fill only fields still at their defaults (0, or index below 1), so values
        // already given through setFidType win; arguments must be set whenever one of them is
        // still unset.
        if (uid == 0) {
            uid = bundle.getLong("uid", 0);
        }
        if (fid == 0) {
            fid = bundle.getLong("fid", 0);
        }
        if (index < 1) {
            index = bundle.getInt("index");
        }
        // The host must be a SendMsgActivity; its density is read below and it starts every
        // follow-up screen.
        activity = (SendMsgActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_add, container, false);
        gv_selection = view.findViewById(R.id.gv_selection);
        adapter = new AddFragmentAdapter(getAddIocns(), activity);
        gv_selection.setAdapter(adapter);
        // Spacing grows only when the saved keyboard height exceeds 400 times the activity
        // density: at density 2.0 the minimum is 800, so a saved 900 gives vertical spacing 90,
        // while the default 0 keeps the layout's spacing.
        int keyBoardHeight = StringUtils.getPrefsInt("keyboard_heght", 0);
        float scale = activity.density;
        float minKeyBoardHeight = (int) (400 * scale);
        Timber.e(keyBoardHeight + "");
        if (keyBoardHeight > minKeyBoardHeight) {
            gv_selection.setVerticalSpacing(keyBoardHeight / 10);
        }
        gv_selection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the item's id, not its position, so the right action runs
                // whichever page the item sits on.
                switch (adapter.getItem(position).id) {
                    case 0:
                        // Photo picking needs the file permission first; on denial nothing
                        // happens.
                        PermissionHelper.getInstance().hasPermission(PermissionConstants.getFileInfo(), getActivity(), new PermissionInface() {
                            @Override
                            public void granted() {
                                Intent intent = new Intent();
                                intent.setClass(activity, PhotoSelectActivity.class);
                                intent.putExtra("leftText", "最近照片");
                                intent.putExtra("fromsendmsg", true);
                                activity.startActivityForResult(intent, 1);
                            }

                            @Override
                            public void denied() {

                            }
                        });
                        break;
                    case 1:
                        // Recording requests camera and sound recording as one list and opens
                        // RecordedActivity with request code 2 from the granted callback.
                        List<PermissonEntity> listPermission = new ArrayList<>();
                        listPermission.add(PermissionConstants.getCameraInfo());
                        listPermission.add(PermissionConstants.getSoundRecordInfo());
                        PermissionHelper.getInstance().hasPermission(listPermission, getActivity(), new PermissionInface() {
                            @Override
                            public void granted() {
                                Intent intent1 = new Intent();
                                intent1.setClass(activity, RecordedActivity.class);
                                activity.startActivityForResult(intent1, 2);
                            }

                            @Override
                            public void denied() {

                            }
                        });
                        break;
                    case 2:
                        showFileChooser();
                        break;
                    case 3:
                        // Location needs no permission check here and returns through request code
                        // 8.
                        Intent intent = new Intent(activity, ControlsMapActivity.class);
                        activity.startActivityForResult(intent, 8);
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Uses the same file permission as photo picking; leftText here carries a string resource id
     * as an int, unlike the literal text passed for photos.
     */
    private void showFileChooser() {
        PermissionHelper.getInstance().hasPermission(PermissionConstants.getFileInfo(), getActivity(), new PermissionInface() {
            @Override
            public void granted() {
                Intent intent1 = new Intent();
                intent1.setClass(activity, FileListActivity.class);
                intent1.putExtra("leftText", R.string.talk);
                activity.startActivityForResult(intent1, 3);
            }

            @Override
            public void denied() {

            }
        });
    }

    /**
     * Once the adapter exists, rebuilds the page from the new index and redraws; before that,
     * onCreateView sees the non-default fields and keeps them.
     */
    public void setFidType(long uid, long fid, int index) {
        this.uid = uid;
        this.fid = fid;
        this.index = index;
        if (this.adapter != null) {
            this.adapter.setList(getAddIocns());
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only redraws the current items without rebuilding the list, so a changed index needs
     * setFidType instead.
     */
    public void setRedDot() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each id here must match a case in the click switch; an entry without a case is shown but
     * does nothing when tapped.
     */
    public List<AddIocn> getList() {
        List<AddIocn> list = new ArrayList<>();

        AddIocn addIocn = new AddIocn();
        addIocn.id = 0;
        addIocn.iocn = R.drawable.msg_picture_btn;
        addIocn.title = R.string.photo;
        list.add(addIocn);

        addIocn = new AddIocn();
        addIocn.id = 1;
        addIocn.iocn = R.drawable.msg_camera_btn;
        addIocn.title = R.string.shoot;
        list.add(addIocn);

        addIocn = new AddIocn();
        addIocn.id = 2;
        addIocn.iocn = R.drawable.msg_file_btn;
        addIocn.title = R.string.file_select;
        list.add(addIocn);

        addIocn = new AddIocn();
        addIocn.id = 3;
        addIocn.iocn = R.drawable.msg_location_btn;
        addIocn.title = R.string.location;
        list.add(addIocn);
        return list;
    }

    /**
     * 根据分页获取展示的数据
     */
    public List<AddIocn> getAddIocns() {
        List<AddIocn> addIocns = getList();
        List<AddIocn> addIocns1 = new ArrayList<>();
        // Pages hold eight items and end is the smaller of the list size and index * 8. With four
        // items, index 1 gives end 4 and returns all four, index 2 loops from 8 to 4 and returns
        // none, and any other index returns an empty list.
        int end = addIocns.size() > (index * 8) ? (index * 8) : addIocns.size();
        switch (index) {
            case 1: {
                for (int i = 0; i < end; i++) {
                    addIocns1.add(addIocns.get(i));
                }
                break;
            }
            case 2: {
                for (int i = 8; i < end; i++) {
                    addIocns1.add(addIocns.get(i));
                }
                break;
            }
        }
        return addIocns1;
    }
}
