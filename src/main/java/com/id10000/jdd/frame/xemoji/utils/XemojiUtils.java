/*
 * Builds the emoji sets for a chat emoji panel and offers small helpers for drawing, counting and
 * sizing emoji images. The classic and emoji sets are read per user from the greenDAO table; when
 * that user has no rows, they are built from the two static tables below, saved, and then cached
 * in static fields. The recent set is rebuilt on every call from the rows with the highest use
 * counts, and updateXemojiCount raises those counts. When initXemojiDb sees a newer version it
 * empties the table, so the next set getter to run finds no rows and seeds it again.
 */
package com.id10000.jdd.frame.xemoji.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.db.greendao.DaoSession;
import com.id10000.jdd.db.greendao.XemojiEntityDao;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.ValueUtils;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class XemojiUtils {

    /**
     * Compared with the stored preference in initXemojiDb; raising it makes the next start empty
     * the emoji table once.
     */
    public static final int XEMOJI_VERSION = 1;
    /**
     * Largest allowed width or height in pixels; getXemojiFile downsamples any image whose edge
     * exceeds this.
     */
    public static final int MAX_FAVORITE_XEMOJI_SIZE = 1024;
    public static final int FAVORITE_FIXCOUNT = 8;
    /**
     * Caps the recent query and sets how many classic entries fill the recent set when there is no
     * history.
     */
    public static final int MAX_RECENT = 7;
    public static final String SET_RECENT = "最近";
    public static final String SET_CLASSIC = "经典";
    public static final String SET_EMOJI = "emoji";
    public static final String ID_RECENT = "0";
    public static final String ID_CLASSIC = "1";
    public static final String ID_EMOJI = "4";

    /**
     * Multiplies by screen density and adds 0.5 so the int cast rounds instead of truncating, e.g.
     * density 2.0 and p 10 give 20.5, which becomes 20.
     */
    public static int dpToPx(Context context,int p) {
        float k = context.getResources().getDisplayMetrics().density;
        return (int) (p * k + 0.5f);
    }

    /**
     * Inverse of dpToPx with the same rounding, e.g. px 25 at density 1.5 gives 16.67 plus 0.5,
     * which becomes 17.
     */
    public static int pxToDp(Context context, int px) {
        float k = context.getResources().getDisplayMetrics().density;
        return (int) (px / k + 0.5f);
    }

    /**
     * The stored version defaults to 0, so the first launch always passes the check, stores 1 and
     * clears the table; later launches do nothing until XEMOJI_VERSION is raised.
     */
    public static void initXemojiDb(){
        long savedXemojiVersion = ValueUtils.getPrefsLong("xemojiVersion", 0);
        if (savedXemojiVersion < XemojiUtils.XEMOJI_VERSION) {
            ValueUtils.setPrefsLong("xemojiVersion", XemojiUtils.XEMOJI_VERSION);

            Timber.e("表情版本更新");
            XemojiEntityDao xemojiEntityDao = PhoneApplication.getInstance().getDaoSession().getXemojiEntityDao();
            // Removes the rows of every user, not just the current one, so each user's sets are
            // seeded again on their next load.
            xemojiEntityDao.deleteAll();
        }
    }

    public static void displayXemoji(final ImageView imageView, int itemWidth, XemojiEntity xemojiEntity) {
        imageView.setImageResource(getDrawableId(imageView.getContext(), xemojiEntity.getUri()));
    }

    public static int getDrawableId(Context context, String uri) {
        int id = 0;
        if (uri.startsWith("drawable://")) {
            String drawablePic;
            if (uri.contains(".")) {
                // Cuts at the last dot so only the file extension is dropped from the resource
                // name.
                drawablePic = uri.substring("drawable://".length(), uri.lastIndexOf("."));
            } else {
                drawablePic = uri.substring("drawable://".length());
            }
            id = context.getResources().getIdentifier(drawablePic, "drawable", context.getPackageName());
        }
        return id;
    }

    public static void updateXemojiCount(XemojiEntity xemojiEntity) {
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        // The count is what getRecentSet sorts by, so each call moves this emoji up in the recent
        // list; update matches the stored row by the entity's key.
        xemojiEntity.setCount(xemojiEntity.getCount() + 1);
        daoSession.getXemojiEntityDao().update(xemojiEntity);
    }

    /**
     * Observers called by notifyXemojiChanged; it is a shared static list, so whoever adds an
     * observer is also the one who must remove it.
     */
    public final static ArrayList<DataSetObserver> xemojiSetsObserver = new ArrayList<>();

    /**
     * Unlike the classic and emoji caches, this field is replaced on each getRecentSet call and
     * only kept so clearRecentSet can reach the last result.
     */
    private static XemojiSetEntity recentSet = null;
    private static XemojiSetEntity classicSet = null;
    private static XemojiSetEntity emojiSet = null;

    public static XemojiSetEntity getRecentSet() {
        recentSet = new XemojiSetEntity();
        recentSet.setId(ID_RECENT);
        recentSet.setSetname(SET_RECENT);
        recentSet.setUri("drawable://" + "xemoji_recent");
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        // The filter is the user id alone, with no set name, so rows from both the classic and
        // emoji sets compete by count. Once those sets are seeded with count 0, ties come back in
        // the order the database returns them.
        List<XemojiEntity> list = daoSession.getXemojiEntityDao().queryBuilder().where(
                XemojiEntityDao.Properties.Uid.eq(Long.valueOf(StringUtils.getUid()))
        ).orderDesc(XemojiEntityDao.Properties.Count).limit(MAX_RECENT).list();

        recentSet.xemojis.addAll(list);
        if (recentSet == null || recentSet.xemojis.size() <= 0) {
            // No usage history yet: fall back to the first classic emojis
            for (int i = 0; i < MAX_RECENT; i++) {
                // Each entry splits on its single comma into a file name and a bracketed token,
                // e.g. f_static_1.png and its token; these fallback entries are not saved.
                String[] split = classicEmoji[i].split(",");
                XemojiEntity xemojiEntity = new XemojiEntity();
                xemojiEntity.setUid(StringUtils.getUid());
                xemojiEntity.setUri("drawable://" + split[0]);
                xemojiEntity.setContent(split[1]);
                xemojiEntity.setSetname(SET_RECENT);
                xemojiEntity.setCount(0);
                xemojiEntity.setWidth(0);
                xemojiEntity.setHeight(0);
                xemojiEntity.setSize("");
                xemojiEntity.setMd5("");
                recentSet.xemojis.add(xemojiEntity);
            }
        }
        return recentSet;
    }

    public static XemojiSetEntity getClassicSet() {
        // A cached non-empty set is returned without touching the database, so rows written later
        // for this user are not seen until the process restarts.
        if (classicSet != null && classicSet.xemojis.size() > 0) {
            return classicSet;
        }

        classicSet = new XemojiSetEntity();
        classicSet.setId(ID_CLASSIC);
        classicSet.setSetname(SET_CLASSIC);
        classicSet.setUri("drawable://" + "xemoji_classic");
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        List<XemojiEntity> list = daoSession.getXemojiEntityDao().queryBuilder().where(
                XemojiEntityDao.Properties.Uid.eq(Long.valueOf(StringUtils.getUid())),
                XemojiEntityDao.Properties.Setname.eq(SET_CLASSIC)
        ).list();

        classicSet.xemojis.addAll(list);
        // First load for this user: all 118 table entries are turned into count-0 rows and saved
        // in one transaction, so the next query finds them.
        if (classicSet == null || classicSet.xemojis.size() <= 0) {
            for (String classicEmoji1 : classicEmoji) {
                String[] split = classicEmoji1.split(",");
                XemojiEntity xemojiEntity = new XemojiEntity();
                xemojiEntity.setUid(StringUtils.getUid());
                xemojiEntity.setUri("drawable://" + split[0]);
                xemojiEntity.setContent(split[1]);
                xemojiEntity.setSetname(SET_CLASSIC);
                xemojiEntity.setCount(0);
                xemojiEntity.setWidth(0);
                xemojiEntity.setHeight(0);
                xemojiEntity.setSize("");
                xemojiEntity.setMd5("");
                classicSet.xemojis.add(xemojiEntity);
            }

            daoSession.getXemojiEntityDao().saveInTx(classicSet.xemojis);
        }
        return classicSet;
    }

    public static XemojiSetEntity getEmojiSet() {
        // Cached the same way as the classic set, but this getter reads and writes the user id
        // through ValueUtils.
        if (emojiSet != null && emojiSet.xemojis.size() > 0) {
            return emojiSet;
        }

        emojiSet = new XemojiSetEntity();
        emojiSet.setId(ID_EMOJI);
        emojiSet.setSetname(SET_EMOJI);
        emojiSet.setUri("drawable://" + "xemoji_classic");
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        List<XemojiEntity> list = daoSession.getXemojiEntityDao().queryBuilder().where(
                XemojiEntityDao.Properties.Uid.eq(Long.valueOf(ValueUtils.getUid())),
                XemojiEntityDao.Properties.Setname.eq(SET_EMOJI)
        ).list();

        emojiSet.xemojis.addAll(list);
        if (emojiSet == null || emojiSet.xemojis.size() <= 0) {
            for (String classicEmoji1 : classicEmoji2) {
                String[] split = classicEmoji1.split(",");
                XemojiEntity xemojiEntity = new XemojiEntity();
                xemojiEntity.setUid(ValueUtils.getUid());
                xemojiEntity.setUri("drawable://" + split[0]);
                // Second field is the hex code point of the emoji
                xemojiEntity.setContent(new String(Character.toChars(Integer.parseInt(split[1], 16))));
                xemojiEntity.setSetname(SET_EMOJI);
                xemojiEntity.setCount(0);
                xemojiEntity.setWidth(0);
                xemojiEntity.setHeight(0);
                xemojiEntity.setSize("");
                xemojiEntity.setMd5("");
                emojiSet.xemojis.add(xemojiEntity);
            }

            daoSession.getXemojiEntityDao().saveInTx(emojiSet.xemojis);
        }
        return emojiSet;
    }

    public static final String classicMatch = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]";
    /**
     * Java regex reads each surrogate pair as one code point, so the classes cover U+1F000 to
     * U+1F3FF and U+1F400 to U+1F7FF, plus U+2600 to U+27FF; every code in classicEmoji2, such as
     * 1f60a or 263a, falls inside these.
     */
    public static final String classicMatchEmoji = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
    /**
     * Each entry is file name, comma, token; getDrawableId later strips the .png to find the
     * drawable.
     */
    public static final String[] classicEmoji = {
            "f_static_1.png,[微笑]",
            "f_static_2.png,[撇嘴]",
            "f_static_3.png,[色]",
            "f_static_4.png,[发呆]",
            "f_static_5.png,[得意]",
            "f_static_6.png,[流泪]",
            "f_static_7.png,[害羞]",
            "f_static_8.png,[闭嘴]",
            "f_static_9.png,[睡]",
            "f_static_10.png,[大哭]",
            "f_static_11.png,[尴尬]",
            "f_static_12.png,[发怒]",
            "f_static_13.png,[调皮]",
            "f_static_14.png,[呲牙]",
            "f_static_15.png,[惊讶]",
            "f_static_16.png,[难过]",
            "f_static_17.png,[冷汗]",
            "f_static_18.png,[抓狂]",
            "f_static_19.png,[吐]",
            "f_static_20.png,[偷笑]",
            "f_static_21.png,[愉快]",
            "f_static_22.png,[白眼]",
            "f_static_23.png,[傲慢]",
            "f_static_24.png,[困]",
            "f_static_25.png,[惊恐]",
            "f_static_26.png,[流汗]",
            "f_static_27.png,[憨笑]",
            "f_static_28.png,[悠闲]",
            "f_static_29.png,[奋斗]",
            "f_static_30.png,[咒骂]",
            "f_static_31.png,[疑问]",
            "f_static_32.png,[嘘]",
            "f_static_33.png,[晕]",
            "f_static_34.png,[衰]",
            "f_static_35.png,[骷髅]",
            "f_static_36.png,[敲打]",
            "f_static_37.png,[再见]",
            "f_static_38.png,[擦汗]",
            "f_static_39.png,[抠鼻]",
            "f_static_40.png,[鼓掌]",
            "f_static_41.png,[坏笑]",
            "f_static_42.png,[左哼哼]",
            "f_static_43.png,[右哼哼]",
            "f_static_44.png,[哈欠]",
            "f_static_45.png,[鄙视]",
            "f_static_46.png,[委屈]",
            "f_static_47.png,[快哭了]",
            "f_static_48.png,[阴险]",
            "f_static_49.png,[亲亲]",
            "f_static_50.png,[可怜]",
            "f_static_51.png,[笑脸]",
            "f_static_52.png,[生病]",
            "f_static_53.png,[破涕为笑]",
            "f_static_54.png,[吐舌]",
            "f_static_55.png,[脸红]",
            "f_static_56.png,[恐惧]",
            "f_static_57.png,[失望]",
            "f_static_58.png,[无语]",
            "f_static_59.png,[嘿哈]",
            "f_static_60.png,[捂脸]",
            "f_static_61.png,[奸笑]",
            "f_static_62.png,[机智]",
            "f_static_63.png,[皱眉]",
            "f_static_64.png,[耶]",
            "f_static_65.png,[吃瓜]",
            "f_static_66.png,[加油]",
            "f_static_67.png,[汗]",
            "f_static_68.png,[天啊]",
            "f_static_69.png,[Emm]",
            "f_static_70.png,[社会社会]",
            "f_static_71.png,[旺柴]",
            "f_static_72.png,[好的]",
            "f_static_73.png,[打脸]",
            "f_static_74.png,[加油加油]",
            "f_static_75.png,[哇]",
            "f_static_76.png,[翻白眼]",
            "f_static_77.png,[666]",
            "f_static_78.png,[让我看看]",
            "f_static_79.png,[叹气]",
            "f_static_80.png,[苦涩]",
            "f_static_81.png,[裂开]",
            "f_static_82.png,[嘴唇]",
            "f_static_83.png,[爱心]",
            "f_static_84.png,[心碎]",
            "f_static_85.png,[拥抱]",
            "f_static_86.png,[强]",
            "f_static_87.png,[弱]",
            "f_static_88.png,[握手]",
            "f_static_89.png,[胜利]",
            "f_static_90.png,[抱拳]",
            "f_static_91.png,[勾引]",
            "f_static_92.png,[拳头]",
            "f_static_93.png,[OK]",
            "f_static_94.png,[合十]",
            "f_static_95.png,[强壮]",
            "f_static_96.png,[西瓜]",
            "f_static_97.png,[啤酒]",
            "f_static_98.png,[咖啡]",
            "f_static_99.png,[蛋糕]",
            "f_static_100.png,[玫瑰]",
            "f_static_101.png,[凋谢]",
            "f_static_102.png,[菜刀]",
            "f_static_103.png,[炸弹]",
            "f_static_104.png,[便便]",
            "f_static_105.png,[月亮]",
            "f_static_106.png,[太阳]",
            "f_static_107.png,[庆祝]",
            "f_static_108.png,[礼物]",
            "f_static_109.png,[红包]",
            "f_static_110.png,[发财]",
            "f_static_111.png,[福]",
            "f_static_112.png,[猪头]",
            "f_static_113.png,[鬼魂]",
            "f_static_114.png,[跳跳]",
            "f_static_115.png,[发抖]",
            "f_static_116.png,[怄火]",
            "f_static_117.png,[转圈]",
            "f_static_118.png,[鸡]",
    };

    /**
     * Each entry is drawable name, comma, hex code point, with no extension, so getDrawableId uses
     * the name as it stands.
     */
    public static final String[] classicEmoji2 = {
            "f_emoji_1,1f60a",
            "f_emoji_2,1f60c",
            "f_emoji_3,1f61a",
            "f_emoji_4,1f613",
            "f_emoji_5,1f630",
            "f_emoji_6,1f61d",
            "f_emoji_7,1f601",
            "f_emoji_8,1f61c",
            "f_emoji_9,263a",
            "f_emoji_10,1f609",
            "f_emoji_11,1f60d",
            "f_emoji_12,1f614",
            "f_emoji_13,1f604",
            "f_emoji_14,1f60f",
            "f_emoji_15,1f612",
            "f_emoji_16,1f633",
            "f_emoji_17,1f618",
            "f_emoji_18,1f62d",
            "f_emoji_19,1f631",
            "f_emoji_20,1f602",
            "f_emoji_21,1f4aa",
            "f_emoji_22,1f44a",
            "f_emoji_23,1f44d",
            "f_emoji_24,261d",
            "f_emoji_25,1f44f",
            "f_emoji_26,270c",
            "f_emoji_27,1f44e",
            "f_emoji_28,1f64f",
            "f_emoji_29,1f44c",
            "f_emoji_30,1f448",
            "f_emoji_31,1f449",
            "f_emoji_32,1f446",
            "f_emoji_33,1f447",
            "f_emoji_34,1f4af",
    };


    /**
     * First reads only the bounds, without allocating pixels. An image within 1024 on both edges
     * is returned as the original file; otherwise a scaled PNG copy is written to the disk cache,
     * named by the current time in milliseconds.
     */
    private static File getXemojiFile(String uri) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, option);
        if (option.outWidth <= MAX_FAVORITE_XEMOJI_SIZE && option.outHeight <= MAX_FAVORITE_XEMOJI_SIZE) {
            return new File(uri);
        } else {
            // Downsample oversized images by at least a factor of 2
            float size = Math.max((float) option.outWidth / MAX_FAVORITE_XEMOJI_SIZE, (float) option.outHeight / MAX_FAVORITE_XEMOJI_SIZE);
            // A ratio just over 1, e.g. 1500 wide gives 1.46, would truncate to 1 and skip
            // scaling, so it is raised to 2.
            if (size < 2) {
                size = 2;
            }

            BitmapFactory.Options option1 = new BitmapFactory.Options();
            option1.inSampleSize = (int) size;
            Bitmap bitmap = BitmapFactory.decodeFile(uri, option1);
            String new_uri = ContentValue.PATH + "diskcache" + "/" + System.currentTimeMillis() + ".png";
            try (FileOutputStream out = new FileOutputStream(new_uri)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                // Callers must handle null, which means the scaled copy could not be written.
                return null;
            }
            return new File(new_uri);
        }
    }

    private static int[] getXemojiWHS(File xemojiFile) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(xemojiFile.getAbsolutePath(), option);

        // Returns width, height and file length in bytes, in that order; the long length is cast
        // to int.
        return new int[]{option.outWidth, option.outHeight, (int) xemojiFile.length()};
    }

    public static void notifyXemojiChanged() {
        // Each observer has its own try, so one throwing onChanged does not stop the rest from
        // being told.
        for (DataSetObserver adapter : xemojiSetsObserver) {
            try {
                adapter.onChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties, in place, the list of the object last returned by getRecentSet, so an adapter
     * holding that object sees it empty; the next getRecentSet call builds a new set from the
     * database anyway.
     */
    public static void clearRecentSet() {
        if (recentSet != null && recentSet.xemojis.size() > 0) {
            recentSet.xemojis.clear();
        }
    }
}
