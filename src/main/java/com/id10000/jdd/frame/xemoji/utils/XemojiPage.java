/*
 * Builds a scrollable grid of empty, equally wide cell layouts for emoji pages, while subclasses
 * size it through getCRWH and the padding hooks and put content into the cells. The single-set
 * constructor places the rows straight into one vertical layout, which getContainer reads back.
 * The three-set constructor stacks a header text and a grid for each of three sets, which the
 * getClassicXemojiContainer methods read back at children 1, 3 and 5. hideData empties the last
 * two of those grids. Both constructors call the abstract hooks, so subclass overrides run before
 * the subclass's own fields are initialised.
 */
package com.id10000.jdd.frame.xemoji.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.id10000.jdd.R;

public abstract class XemojiPage extends ScrollView{
    /**
     * Row counts of the first, second and third grids, each being the item count divided by column
     * and rounded up; row2 and row3 stay 0 on single-set pages.
     */
    public final int row;
    public final int row2;
    public final int row3;
    /**
     * Cells per row, taken from getCRWH()[0]; it is also each row's weight sum, so every cell gets
     * 1/column of the row width. It must be positive because it divides the item counts.
     */
    public final int column;
    /**
     * Taken from getCRWH() indexes 2 and 3; this class stores them but does not size its cells
     * with them.
     */
    public final int xemojiWidth;
    public final int xemojiHeight;
    /**
     * The set shown by the single-set constructor, or the first grid's set in the three-set
     * layout; xemojiSet2 and xemojiSet3 are null on single-set pages.
     */
    public final XemojiSetEntity xemojiSet;
    public final XemojiSetEntity xemojiSet2;//全部表情
    public final XemojiSetEntity xemojiSet3;//emoji表情

    /**
     * Callback for emoji taps and long presses, null until setXemojiListener is called.
     */
    public XemojiListener listener;

    /**
     * Lays out one grid for set: the ScrollView holds a single vertical layout whose children are
     * the rows, each holding column cells. set and its xemojis list must be non-null, since the
     * list's size is read at once.
     */
    public XemojiPage(Context context, final XemojiSetEntity set) {
        super(context);
        xemojiSet=set;
        int count=set.xemojis.size();
        xemojiSet2=null;
        xemojiSet3=null;

        int[] crwh=getCRWH();
        column=crwh[0];
        // Ceiling division: 23 items with column 7 give 23/7=3, plus 1 for the remainder of 2, so
        // 4 rows; an empty set gives 0 rows and an empty page.
        row=count/column+(count%column==0?0:1);
        row2=0;
        row3=0;
        xemojiWidth=crwh[2];
        xemojiHeight=crwh[3];

        LinearLayout layout=new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int[] padding=getPaddings();
        // Only the left and right values are used; top and bottom are forced to 0, and a null
        // array leaves the view's current padding.
        if (padding!=null){
            setPadding(padding[0],0,padding[2],0);
        }

        for(int r=0;r<row;r++){
            LinearLayout.LayoutParams row_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout=new LinearLayout(context);
            // Default spacing is 10dp on top and 5dp below; when getRowPaddings returns an array,
            // it replaces this default as a whole and must hold four values in left, top, right,
            // bottom order.
            linearLayout.setPadding(0, XemojiUtils.dpToPx(getContext(),10),0,XemojiUtils.dpToPx(getContext(),5));
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setWeightSum(column);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            int[] row_padding=getRowPaddings();
            if (row_padding!=null){
                linearLayout.setPadding(row_padding[0],row_padding[1],row_padding[2],row_padding[3]);
            }

            for(int c=0;c<column;c++){
                // Zero width with weight 1 splits the row equally among the column cells, whatever
                // their content.
                LinearLayout.LayoutParams container_params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
                LinearLayout xemoijContainer=new LinearLayout(context);
                xemoijContainer.setGravity(Gravity.CENTER);
                xemoijContainer.setWeightSum(1);
                xemoijContainer.setOrientation(LinearLayout.VERTICAL);
                int[] container_padding=getContainerPaddings();
                if (container_padding!=null){
                    xemoijContainer.setPadding(container_padding[0],container_padding[1],container_padding[2],container_padding[3]);
                }

                linearLayout.addView(xemoijContainer,container_params);
            }

            layout.addView(linearLayout,row_params);
        }
        // The grid must be the ScrollView's only child, because getContainer reads it as child 0.
        addView(layout);
    }

    /**
     * Lays out three titled grids in one vertical layout, with the children in the order header,
     * grid, header, grid, header, grid. The accessors and hideData rely on the grids sitting at
     * indexes 1, 3 and 5. All three sets must be non-null. Unlike the single-set constructor, this
     * one gives rows no default padding and never calls getPaddings.
     */
    public XemojiPage(Context context, final XemojiSetEntity set1,final XemojiSetEntity set2,final XemojiSetEntity set3){
        super(context);
        xemojiSet=set1;
        int count1=set1.xemojis.size();//最近使用
        xemojiSet2=set2;
        int count2=set2.xemojis.size();//全部表情
        xemojiSet3=set3;
        int count3=set3.xemojis.size();//emoji表情

        int[] crwh=getCRWH();
        column=crwh[0];
        // Each section is rounded up on its own, so 5, 0 and 14 items with column 7 give 1, 0 and
        // 2 rows; an empty set leaves its header above a grid with no rows.
        row=count1/column+(count1%column==0?0:1);
        row2=count2/column+(count2%column==0?0:1);
        row3=count3/column+(count3%column==0?0:1);
        xemojiWidth=crwh[2];
        xemojiHeight=crwh[3];

        //布局
        LinearLayout parent_layout=new LinearLayout(context);
        parent_layout.setGravity(Gravity.CENTER);
        parent_layout.setOrientation(LinearLayout.VERTICAL);
        parent_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        //最近使用
        TextView txtRecent=new TextView(context);
        txtRecent.setText("最近使用");
        txtRecent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        txtRecent.setTextColor(getResources().getColor(R.color.text_black_color));
        txtRecent.setPadding(XemojiUtils.dpToPx(getContext(),17), XemojiUtils.dpToPx(getContext(),8),0, XemojiUtils.dpToPx(getContext(),8));
        // The header sits at child 0; every view added to parent_layout shifts the positions the
        // accessors depend on, so the order of these additions must be kept.
        parent_layout.addView(txtRecent);

        LinearLayout recentLayout=new LinearLayout(context);
        LinearLayout.LayoutParams recent_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recentLayout.setGravity(Gravity.CENTER);
        // Adds 7dp on both sides of the grid, on top of any row and cell paddings from the hooks.
        recentLayout.setPadding(XemojiUtils.dpToPx(getContext(),7),0,XemojiUtils.dpToPx(getContext(),7),0);
        recentLayout.setOrientation(LinearLayout.VERTICAL);

        for(int r=0;r<row;r++){
            LinearLayout.LayoutParams row_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout=new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setWeightSum(column);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            int[] row_padding=getRowPaddings();
            if (row_padding!=null){
                linearLayout.setPadding(row_padding[0],row_padding[1],row_padding[2],row_padding[3]);
            }

            for(int c=0;c<column;c++){
                LinearLayout.LayoutParams container_params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
                LinearLayout xemoijContainer=new LinearLayout(context);
                xemoijContainer.setGravity(Gravity.CENTER);
                xemoijContainer.setWeightSum(1);
                xemoijContainer.setOrientation(LinearLayout.VERTICAL);
                int[] container_padding=getContainerPaddings();
                if (container_padding!=null){
                    xemoijContainer.setPadding(container_padding[0],container_padding[1],container_padding[2],container_padding[3]);
                }

                linearLayout.addView(xemoijContainer,container_params);
            }
            recentLayout.addView(linearLayout,row_params);
        }
        parent_layout.addView(recentLayout, recent_layout_params);

        //全部表情
        TextView txtEmoji=new TextView(context);
        txtEmoji.setText("全部表情");
        txtEmoji.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        txtEmoji.setTextColor(getResources().getColor(R.color.text_black_color));
        txtEmoji.setPadding(XemojiUtils.dpToPx(getContext(),17), XemojiUtils.dpToPx(getContext(),8),0, XemojiUtils.dpToPx(getContext(),8));
        parent_layout.addView(txtEmoji);

        LinearLayout emojiLayout=new LinearLayout(context);
        LinearLayout.LayoutParams emoji_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        emojiLayout.setGravity(Gravity.CENTER);
        emojiLayout.setOrientation(LinearLayout.VERTICAL);
        emojiLayout.setPadding(XemojiUtils.dpToPx(getContext(),7),0,XemojiUtils.dpToPx(getContext(),7),0);

        for(int r=0;r<row2;r++){
            LinearLayout.LayoutParams row_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout=new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setWeightSum(column);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            int[] row_padding=getRowPaddings();
            if (row_padding!=null){
                linearLayout.setPadding(row_padding[0],row_padding[1],row_padding[2],row_padding[3]);
            }

            for(int c=0;c<column;c++){
                LinearLayout.LayoutParams container_params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
                LinearLayout xemoijContainer=new LinearLayout(context);
                xemoijContainer.setGravity(Gravity.CENTER);
                xemoijContainer.setWeightSum(1);
                xemoijContainer.setOrientation(LinearLayout.VERTICAL);
                int[] container_padding=getContainerPaddings();
                if (container_padding!=null){
                    xemoijContainer.setPadding(container_padding[0],container_padding[1],container_padding[2],container_padding[3]);
                }

                linearLayout.addView(xemoijContainer,container_params);
            }
            emojiLayout.addView(linearLayout,row_params);
        }
        // The second grid lands at child 3, after its header at child 2.
        parent_layout.addView(emojiLayout, emoji_layout_params);

        //emoji表情
        TextView txtEmoji2=new TextView(context);
        txtEmoji2.setText("emoji表情");
        txtEmoji2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        txtEmoji2.setTextColor(getResources().getColor(R.color.text_black_color));
        txtEmoji2.setPadding(XemojiUtils.dpToPx(getContext(),17), XemojiUtils.dpToPx(getContext(),8),0, XemojiUtils.dpToPx(getContext(),8));
        parent_layout.addView(txtEmoji2);

        LinearLayout emoji2Layout=new LinearLayout(context);
        LinearLayout.LayoutParams emoji2_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        emoji2Layout.setGravity(Gravity.CENTER);
        emoji2Layout.setOrientation(LinearLayout.VERTICAL);
        emoji2Layout.setPadding(XemojiUtils.dpToPx(getContext(),7),0,XemojiUtils.dpToPx(getContext(),7),0);

        for(int r=0;r<row3;r++){
            LinearLayout.LayoutParams row_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout=new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setWeightSum(column);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            int[] row_padding=getRowPaddings();
            if (row_padding!=null){
                linearLayout.setPadding(row_padding[0],row_padding[1],row_padding[2],row_padding[3]);
            }

            for(int c=0;c<column;c++){
                LinearLayout.LayoutParams container_params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
                LinearLayout xemoijContainer=new LinearLayout(context);
                xemoijContainer.setGravity(Gravity.CENTER);
                xemoijContainer.setWeightSum(1);
                xemoijContainer.setOrientation(LinearLayout.VERTICAL);
                int[] container_padding=getContainerPaddings();
                if (container_padding!=null){
                    xemoijContainer.setPadding(container_padding[0],container_padding[1],container_padding[2],container_padding[3]);
                }

                linearLayout.addView(xemoijContainer,container_params);
            }
            emoji2Layout.addView(linearLayout,row_params);
        }
        // The third grid lands at child 5, which getClassicXemojiContainer3 and the second loop of
        // hideData read.
        parent_layout.addView(emoji2Layout, emoji2_layout_params);

        addView(parent_layout);
    }

    /**
     * Maps a flat index to row index/column and cell index%column; with column 7, index 9 is row
     * 1, cell 2. This only fits the single-set layout, because on a three-set page child 0 holds
     * headers and grids instead of rows. An index past the last row gets a null row and throws.
     */
    public LinearLayout getContainer(int index){
        return (LinearLayout)((LinearLayout)((LinearLayout)getChildAt(0)).getChildAt(index/column)).getChildAt(index%column);
    }

    /**
     * Uses the same index mapping inside the first grid (child 1); the Container2 and Container3
     * variants read children 3 and 5, and all three expect the three-set layout.
     */
    public LinearLayout getClassicXemojiContainer(int index){
        return (LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)getChildAt(0)).getChildAt(1)).getChildAt(index/column)).getChildAt(index%column);
    }
    public LinearLayout getClassicXemojiContainer2(int index){
        return (LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)getChildAt(0)).getChildAt(3)).getChildAt(index/column)).getChildAt(index%column);
    }
    public LinearLayout getClassicXemojiContainer3(int index){
        return (LinearLayout)((LinearLayout)((LinearLayout)((LinearLayout)getChildAt(0)).getChildAt(5)).getChildAt(index/column)).getChildAt(index%column);
    }

    /**
     * 清空第 3、5 个子布局中各表情容器的视图
     */
    public void hideData(){
        // The first grid at child 1 is kept as it is. On single-set pages row2 and row3 are 0, so
        // neither loop runs and nothing is cast.
        for(int r=0;r<row2;r++){
            LinearLayout linearLayout=((LinearLayout)((LinearLayout)((LinearLayout)getChildAt(0)).getChildAt(3)).getChildAt(r));
            for(int c=0;c<column;c++){
                LinearLayout xemoijContainer=(LinearLayout)linearLayout.getChildAt(c);
                // Only the cell's content goes; the cell layout stays in its row and keeps its
                // padding and weight, so it can take new views.
                xemoijContainer.removeAllViews();
            }
        }
        for(int r=0;r<row3;r++){
            LinearLayout linearLayout=(LinearLayout)((LinearLayout)((LinearLayout)getChildAt(0)).getChildAt(5)).getChildAt(r);
            for(int c=0;c<column;c++){
                LinearLayout itemLayout=(LinearLayout)linearLayout.getChildAt(c);
                itemLayout.removeAllViews();
            }
        }
    }

    public abstract void showData();

    public void setXemojiListener(XemojiListener l) {
        listener=l;
    }

    /**
     * Returns left, top, right, bottom padding, or null; only the single-set constructor reads it,
     * and only its left and right values.
     */
    protected abstract int[] getPaddings();

    /**
     * Four values in left, top, right, bottom order, applied to every cell, or null for none; it
     * is called once for each cell built.
     */
    protected abstract int[] getContainerPaddings();

    /**
     * Called once for each row; a null result keeps the single-set default spacing or, in the
     * three-set layout, no row padding.
     */
    protected abstract int[] getRowPaddings();

    /**
     * Must return at least four ints, with the column count at index 0 and the cell width and
     * height at indexes 2 and 3. It is called from the constructors before any subclass field is
     * initialised.
     */
    protected abstract int[] getCRWH();

    /**
     * Fixed, distinct negative ids, public so that code outside this class can compare against
     * them.
     */
    public static final int ID_XEMOJIDEL=-1;
    public static final int ID_XEMOJIADD=-2;
    public static final int ID_XEMOJIDICE1=-3;
    public static final int ID_XEMOJIDICE2=-4;
    public static final int ID_XEMOJIDICE3=-5;
    public static final int ID_XEMOJIDICE4=-6;
    public static final int ID_XEMOJIDICE5=-7;
    public static final int ID_XEMOJIDICE6=-8;
    public static final int ID_XEMOJIDICE7=-9;
    public static final int ID_XEMOJIFIST=-10;


    /**
     * Both callbacks receive the owning set together with the entry that was acted on.
     */
    public interface XemojiListener{
        public void onXemojiClick(XemojiSetEntity set, XemojiEntity xemoji);
        public void onXemojiLongClick(XemojiSetEntity opSet, XemojiEntity opXemoji);
    }
}
