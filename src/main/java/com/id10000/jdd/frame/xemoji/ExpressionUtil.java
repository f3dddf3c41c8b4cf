/*
 * Turns chat text into a SpannableString in which recognised emoticons are covered by ImageSpans.
 * Bracketed tokens such as "[ok]" are matched against the second comma-separated field of
 * XemojiUtils.classicEmoji, and the 1-based table index picks a drawable named f_N or f_static_N.
 * Single symbols in the U+1F000–U+1F7FF and U+2600–U+27FF ranges are matched against
 * classicEmoji2, whose second field is a hex code point and whose first field is the drawable
 * name. getImage turns each drawable name into a resource id by reflection. The three converters
 * differ mainly in how bracket tokens are drawn: as cached GIFs or static images, always as static
 * images, or as their own text rendered to a bitmap.
 */
package com.id10000.jdd.frame.xemoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.widget.EditText;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.bitmap.memcache.BitmapMemoCache;
import com.id10000.jdd.frame.common.DensityUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.xemoji.utils.GLFont;
import com.id10000.jdd.frame.xemoji.utils.XemojiUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 消息中的表情
 */
public class ExpressionUtil {

	/**
	 * Returns null when str is empty, when nothing matched, or when any exception is thrown, so
	 * callers need a plain-text fallback; otherwise there is one span per recognised token.
	 */
	public static SpannableString getExpressionString(Context context, String str, int emojiSizeWidth, int emojiSizeHeight) {
		try {
			if (StringUtils.isNotEmpty(str)) {
				// Matches a bracket, one or more ASCII letters, digits or CJK ideographs, and a
				// closing bracket; "[ok]" matches, while "[]" and "[ ]" do not.
				String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]";
				Pattern sinaPatten = Pattern.compile(zhengze);
				Matcher matcher = sinaPatten.matcher(str);
				// Each entry holds the token's start offset and a pair of its 1-based table index
				// and the token text; tokens absent from the table are never recorded.
				List<Pair<Integer, Pair<Integer, String>>> faces = new ArrayList<Pair<Integer, Pair<Integer, String>>>();
				// 将发送的消息中的表情解析出来，找到对应的资源图片
				while (matcher.find()) {
					String str2 = matcher.group();
					int start = matcher.start();
					// Linear scan that stops at the first entry whose second field equals the
					// token, so a name that appears twice resolves to its earliest entry.
					for (int i = 0; i < XemojiUtils.classicEmoji.length; i++) {
						String[] faceSet = XemojiUtils.classicEmoji[i].split(",");
						if (faceSet[1].equals(str2)) {
							// The index is stored 1-based to match the drawable numbering, e.g.
							// table entry 0 becomes f_1 or f_static_1.
							faces.add(new Pair<Integer, Pair<Integer, String>>(start, new Pair<Integer, String>(i + 1, str2)));
							break;
						}
					}
				}
				int facesSize = faces.size();
				SpannableString spannable = new SpannableString(str);
				if (facesSize > 0) {
					for (Pair<Integer, Pair<Integer, String>> facePair : faces) {   //处理gif表情
						// facesSize counts only bracket tokens here and does not change during
						// this loop, so 9 tokens all animate while 10 tokens all render static,
						// never a mix.
						if (facesSize < 10){
                            // 表情少于10个时显示为gif，否则显示静态图
							ImageSpan span;
							int face = getImage("f_" + facePair.second.first);
							// Each GIF is decoded once per name and then shared through
							// BitmapMemoCache, so every span for the same face uses one drawable
							// instance; its bounds are a square of emojiSizeWidth.
							if (!BitmapMemoCache.getInstance().giflist.containsKey("f_" + facePair.second.first)){
							    GifDrawable gifDrawable = new GifDrawable(context.getResources(), face);
                                gifDrawable.setBounds(0, 0, emojiSizeWidth, emojiSizeWidth);
                                BitmapMemoCache.getInstance().setGifDrawable("f_" + facePair.second.first,gifDrawable);
                            }
                            span = new ImageSpan(BitmapMemoCache.getInstance().getGifDrawable("f_" + facePair.second.first), ImageSpan.ALIGN_BOTTOM);
                            // The span runs from the token's start to start plus its length,
                            // covering the whole bracket text visually without changing the
                            // underlying string.
                            spannable.setSpan(span, facePair.first, facePair.first + facePair.second.second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else {
							Drawable drawable = context.getResources().getDrawable(getImage("f_static_" + facePair.second.first));
							drawable.setBounds(0, 0, emojiSizeWidth, emojiSizeHeight);
							ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
							spannable.setSpan(span, facePair.first, facePair.first + facePair.second.second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				// The surrogate pairs form the ranges U+1F000–U+1F3FF and U+1F400–U+1F7FF, and the
				// third range is the BMP block U+2600–U+27FF; each match is one code point.
				String zhengze2 = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
				Pattern sinaPatten2 = Pattern.compile(zhengze2);  //处理小黄表情
				Matcher matcher2 = sinaPatten2.matcher(str);
				while (matcher2.find()) {
					String temp = matcher2.group();
					int start = matcher2.start();
					for (int i = 0; i < XemojiUtils.classicEmoji2.length; i++) {
						// The table's second field is parsed as hexadecimal and converted to
						// UTF-16, e.g. "2600" gives one char and "1f600" a two-char surrogate
						// pair, so it compares equal to the matched group.
						String temp2 = new String(Character.toChars(Integer.parseInt(XemojiUtils.classicEmoji2[i].split(",")[1],16)));
						if (temp2.equals(temp)) {
							// Counted so that text holding only Unicode symbols still returns the
							// spannable instead of null.
							facesSize++;
							Drawable drawable = context.getResources().getDrawable(getImage(XemojiUtils.classicEmoji2[i].split(",")[0]));
							drawable.setBounds(0, 0, emojiSizeWidth, emojiSizeHeight);
							ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
							spannable.setSpan(span, start, start + temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							break;
						}
					}
				}

				if (facesSize > 0) {
					return spannable;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing drawable or an undecodable GIF, is only printed, and
			// the method falls through to return null.
			e.printStackTrace();
		}

		return null;
	}

	/** 保存文字 显示图片 */
	public static SpannableString doFaceText(Context context, String key, int width, int height) {
		// Always uses static drawables whatever the token count; it returns the spannable even
		// when nothing matched, returns null only for empty input, and lets exceptions reach the
		// caller.
		if (StringUtils.isNotEmpty(key)) {
			String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]";
			Pattern sinaPatten = Pattern.compile(zhengze);
			Matcher matcher = sinaPatten.matcher(key);
			SpannableString spannable = new SpannableString(key);
			while (matcher.find()) {
				String group = matcher.group();
				int start = matcher.start();
				for (int i = 0; i < XemojiUtils.classicEmoji.length; i++) {
					String[] faceSet = XemojiUtils.classicEmoji[i].split(",");
					if (faceSet[1].equals(group)) {
						Drawable drawable = context.getResources().getDrawable(getImage("f_static_" + (i + 1)));
						drawable.setBounds(0, 0, width, height);
						ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
						spannable.setSpan(span, start, start + group.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						break;
					}
				}
			}
			String zhengze2 = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
			Pattern sinaPatten2 = Pattern.compile(zhengze2);
			Matcher matcher2 = sinaPatten2.matcher(key);
			while (matcher2.find()) {
				String temp = matcher2.group();
				int start = matcher2.start();
				for (int i = 0; i < XemojiUtils.classicEmoji2.length; i++) {
					String temp2 = new String(Character.toChars(Integer.parseInt(XemojiUtils.classicEmoji2[i].split(",")[1],16)));
					if (temp2.equals(temp)) {
						Drawable drawable = context.getResources().getDrawable(getImage(XemojiUtils.classicEmoji2[i].split(",")[0]));
						drawable.setBounds(0, 0, width, height);
						ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
						spannable.setSpan(span, start, start + temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						break;
					}
				}
			}
			return spannable;
		}
		return null;
	}

	/** 保存文字 显示图片 */
	public static SpannableString doFaceEditTextInputFilter(final EditText editText, String str, int emojiSizeWidth, int emojiSizeHeight) {
		// Meant for an EditText: bracket tokens become bitmaps of their own text and Unicode
		// symbols become their drawables; returns null on empty input, when nothing matched, or on
		// any exception.
		try {
			if (StringUtils.isNotEmpty(str)) {
				String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]";
				Pattern sinaPatten = Pattern.compile(zhengze);
				Matcher matcher = sinaPatten.matcher(str);
				List<Pair<Integer, Pair<Integer, String>>> faces = new ArrayList<Pair<Integer, Pair<Integer, String>>>();
				// 将发送的消息中的表情解析出来，找到对应的资源图片
				while (matcher.find()) {
					String str2 = matcher.group();
					int start = matcher.start();
					for (int i = 0; i < XemojiUtils.classicEmoji.length; i++) {
						String[] faceSet = XemojiUtils.classicEmoji[i].split(",");
						if (faceSet[1].equals(str2)) {
							faces.add(new Pair<Integer, Pair<Integer, String>>(start, new Pair<Integer, String>(i + 1, str2)));
							break;
						}
					}
				}
				int facesSize = faces.size();
				SpannableString spannable = new SpannableString(str);
				if (facesSize > 0) {
					for (Pair<Integer, Pair<Integer, String>> facePair : faces) {   //将表情文字绘制为图片
						// Bitmap width is the token's width measured with the EditText's own paint
						// plus 4dp; its height is the rounded font height of the separate 16dp
						// black paint built below.
						int textWidth = (int) editText.getPaint().measureText(facePair.second.second);
						Paint paint = new Paint();
						paint.setColor(Color.BLACK);
						paint.setAntiAlias(true);
						paint.setFilterBitmap(true);
						paint.setTextSize((float) DensityUtil.dip2px(editText.getContext(), 16));
						Bitmap show_bitmap = Bitmap.createBitmap(textWidth + DensityUtil.dip2px(editText.getContext(), 4), (int)(Math.round(GLFont.getFontHeight(paint))), Bitmap.Config.ARGB_4444);
						Canvas temp_canvas = new Canvas(show_bitmap);
						//这里在最初的开始处+了一个内边距
						temp_canvas.drawText(facePair.second.second, DensityUtil.dip2px(editText.getContext(), 2), GLFont.getFontLeading(paint), paint);
						Drawable drawable = new BitmapDrawable(editText.getContext().getResources(), show_bitmap);
						int width = drawable.getIntrinsicWidth();
						int height = drawable.getIntrinsicHeight();
						// Bounds come from the drawable's intrinsic size, floored at zero;
						// emojiSizeWidth and emojiSizeHeight apply only to the Unicode symbols
						// below.
						drawable.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);
						ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
						spannable.setSpan(span, facePair.first, facePair.first + facePair.second.second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				String zhengze2 = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
				Pattern sinaPatten2 = Pattern.compile(zhengze2);  //处理小黄表情
				Matcher matcher2 = sinaPatten2.matcher(str);
				while (matcher2.find()) {
					String temp = matcher2.group();
					int start = matcher2.start();
					for (int i = 0; i < XemojiUtils.classicEmoji2.length; i++) {
						String temp2 = new String(Character.toChars(Integer.parseInt(XemojiUtils.classicEmoji2[i].split(",")[1],16)));
						if (temp2.equals(temp)) {
							facesSize++;
							Drawable drawable = editText.getContext().getResources().getDrawable(getImage(XemojiUtils.classicEmoji2[i].split(",")[0]));
							drawable.setBounds(0, 0, emojiSizeWidth, emojiSizeHeight);
							ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
							spannable.setSpan(span, start, start + temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							break;
						}
					}
				}

				if (facesSize > 0) {
					return spannable;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	
	/**
	 * Looks up a drawable id by field name, e.g. "f_3" returns the value of R.drawable.f_3; a null
	 * or blank name and any lookup failure, such as no field with that name, fall back to
	 * icon_head_default, so a bad name shows the default icon instead of throwing.
	 */
	public static int getImage(String imageName) {
		if(imageName==null||imageName.trim().equals(""))
			return R.drawable.icon_head_default;
        try {
            Field field = R.drawable.class.getDeclaredField(imageName);
            // The field is static, so the object passed to getInt is ignored.
            return field.getInt(imageName);
        } catch (Exception e) {
            return R.drawable.icon_head_default;
        }
    }
}
