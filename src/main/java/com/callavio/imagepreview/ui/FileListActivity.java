/*
 * Browses folders under the external storage root and picks any number of files. openDir refills
 * the files list that FileAdapter and the item click listener both index by position. A tap either
 * opens a folder or toggles the file's path in selectPath, then updateSend keeps the right-hand
 * count label in step. leftClick climbs one folder at a time until the root, where it finishes,
 * and the back key goes through the same path. openDir never clears selectPath.
 */
package com.callavio.imagepreview.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callavio.imagepreview.R;
import com.callavio.imagepreview.utils.ImageUtils;
import com.callavio.imagepreview.utils.OpenFile;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Function: 选择文件
 * Browses the shared storage from its root: a folder opens, a file is picked or unpicked (picks
 * survive changing folders). The right button hands the picks back as "pathList" (String[], in
 * pick order). "leftText" is the string id of the screen to go back to.
 */
public class FileListActivity extends BaseImageActivity {
    private TextView tv_path;
    private ListView lv_file;
    private TextView tv_nocontent;

    /**
     * Where the upward climb in leftClick stops and the screen finishes instead.
     */
    private File rootDir;
    /**
     * Folder currently listed; openDir sets it and leftClick reads it to find the parent.
     */
    private File currentDir;
    /**
     * Entries of currentDir after filtering and sorting. It must only change together with
     * notifyDataSetChanged, because the adapter and the click listener read it by position.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Picked file paths in pick order; the toggle below checks contains first, so each path
     * appears at most once.
     */
    private ArrayList<String> selectPath = new ArrayList<>();
    private FileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        // 0 means no string id was passed, and the left text keeps its layout value.
        int leftText = getIntent().getIntExtra("leftText", 0);

        top_leftLy.setVisibility(View.VISIBLE);
        if (leftText != 0) {
            top_leftText.setText(leftText);
        }
        top_content.setText("选择文件");
        top_rightLy.setVisibility(View.VISIBLE);
        top_rightButton.setVisibility(View.GONE);
        top_rightText.setTextSize(15);

        tv_path = findViewById(R.id.tv_path);
        lv_file = findViewById(R.id.lv_file);
        tv_nocontent = findViewById(R.id.tv_nocontent);
        adapter = new FileAdapter(this);
        lv_file.setAdapter(adapter);
        lv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    openDir(file);
                } else {
                    String path = file.getPath();
                    // A second tap on a picked file removes it, so every later pick moves one
                    // place forward in the returned order.
                    if (selectPath.contains(path)) {
                        selectPath.remove(path);
                    } else {
                        selectPath.add(path);
                    }
                    updateSend();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        rootDir = Environment.getExternalStorageDirectory();
        // Called before the first listing so the right label starts hidden while nothing is
        // picked.
        updateSend();
        openDir(rootDir);
    }

    /**
     * Folders first, then files, each by name; hidden entries are left out.
     */
    private void openDir(File dir) {
        currentDir = dir;
        tv_path.setText(dir.getPath());
        files.clear();
        // listFiles gives null when the folder cannot be read, which leaves the list empty and
        // shows the no-content text.
        File[] list = dir.listFiles();
        if (list != null) {
            for (File f : list) {
                if (!f.getName().startsWith(".")) {
                    files.add(f);
                }
            }
        }
        // A folder always sorts before a file whatever the names. Within the same kind, names
        // compare ignoring case, so "b.txt" comes before "C.txt".
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                if (o1.isDirectory() != o2.isDirectory()) {
                    return o1.isDirectory() ? -1 : 1;
                }
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        tv_nocontent.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        // Returns to the top so a newly opened folder does not keep the scroll position of the
        // previous one.
        lv_file.setSelection(0);
    }

    private void updateSend() {
        // With two picks the label reads "发送(2)". With none it is hidden, and rightClick likewise
        // does nothing.
        if (selectPath.size() > 0) {
            top_rightText.setText("发送(" + selectPath.size() + ")");
            top_rightText.setVisibility(View.VISIBLE);
        } else {
            top_rightText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void rightClick() {
        if (selectPath.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("pathList", selectPath.toArray(new String[0]));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Goes up one folder; from the root, leaves without a result.
     */
    @Override
    protected void leftClick() {
        // File.equals compares paths, so only a folder at exactly the root path stops the climb. A
        // folder without a parent also finishes rather than opening null.
        if (currentDir != null && !currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
            openDir(currentDir.getParentFile());
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key climbs folders like the left button instead of closing the screen at once.
        leftClick();
    }

    /**
     * For example 524288 bytes gives "512.00K" and 3145728 gives "3.00M".
     */
    private String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Below 1024 the byte count prints without decimals, so 500 gives "500B". Larger sizes
        // divide as float and print two decimals, and from 1073741824 bytes up the unit is G.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024f) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576f) + "M";
        }
        return df.format(size / 1073741824f) + "G";
    }

    private int getFileIcon(String name) {
        // The MIME type from the name is checked first, for image, audio or video. Other files
        // fall through to the suffix lists, and an unmatched suffix gets the generic icon.
        String type = OpenFile.getMIMEType(name);
        String suffix = ImageUtils.get().getFileTypeSuffix(name);
        if (type.startsWith("image")) {
            // An image with the psd suffix gets its own icon; every other image type shares one.
            return "psd".equals(suffix) ? R.drawable.file_type_psd : R.drawable.file_type_jpeg;
        } else if (type.startsWith("audio")) {
            return R.drawable.file_type_music;
        } else if (type.startsWith("video")) {
            return R.drawable.file_type_vido;
        }
        List<String> word = Arrays.asList("doc", "docx", "wps", "rtf");
        List<String> excel = Arrays.asList("xls", "xlsx", "csv");
        List<String> ppt = Arrays.asList("ppt", "pptx", "pps");
        if (word.contains(suffix)) {
            return R.drawable.file_type_word;
        } else if (excel.contains(suffix)) {
            return R.drawable.file_type_excel;
        } else if (ppt.contains(suffix)) {
            return R.drawable.file_type_ppt;
        } else if ("pdf".equals(suffix)) {
            return R.drawable.file_type_pdf;
        } else if ("zip".equals(suffix) || "7z".equals(suffix) || "gz".equals(suffix) || "tar".equals(suffix)) {
            return R.drawable.file_type_zip;
        } else if ("rar".equals(suffix)) {
            return R.drawable.file_type_rar;
        } else if ("txt".equals(suffix) || "log".equals(suffix)) {
            return R.drawable.file_type_txt;
        } else if ("exe".equals(suffix) || "apk".equals(suffix)) {
            return R.drawable.file_type_exe;
        } else if ("eps".equals(suffix)) {
            return R.drawable.file_type_eps;
        }
        return R.drawable.file_type_no;
    }

    private class FileAdapter extends BaseAdapter {
        private Context context;

        FileAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_file_list, parent, false);
            }
            // The four child views are looked up on every bind, since this adapter keeps no
            // holder.
            ImageView iv_icon = convertView.findViewById(R.id.iv_icon);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            TextView tv_info = convertView.findViewById(R.id.tv_info);
            ImageView iv_check = convertView.findViewById(R.id.iv_check);

            File file = files.get(position);
            tv_name.setText(file.getName());
            if (file.isDirectory()) {
                // A folder is a plain amber tile.
                iv_icon.setImageDrawable(new ColorDrawable(0xFFF5B942));
                // Counts every entry, including names starting with a dot that openDir hides, so
                // the number can exceed what opening the folder shows. An unreadable folder shows
                // 0.
                String[] children = file.list();
                tv_info.setText((children == null ? 0 : children.length) + "项");
                // Folders get no check mark, because a tap opens them instead of picking them.
                iv_check.setVisibility(View.GONE);
            } else {
                iv_icon.setImageResource(getFileIcon(file.getName()));
                tv_info.setText(formatSize(file.length()));
                iv_check.setVisibility(View.VISIBLE);
                // The check image follows selectPath, so a recycled row shows the state of its own
                // file.
                iv_check.setImageResource(selectPath.contains(file.getPath())
                        ? R.drawable.photo_checked_normal2 : R.drawable.photo_unchecked_normal2);
            }
            return convertView;
        }
    }
}
