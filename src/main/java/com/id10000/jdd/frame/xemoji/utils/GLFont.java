/*
 * Renders text and images into new bitmaps, using Paint font metrics to place the text. getImage
 * draws a single line of text into a bitmap sized to the measured text. The drawTextToBitmap
 * variants draw text onto a resource image, and drawBitmapImage copies an image onto a blank
 * bitmap with a strip of top padding. getFontHeight and getFontLeading supply the vertical
 * centering used by getImage and the first drawTextToBitmap.
 */
package com.id10000.jdd.frame.xemoji.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class GLFont {


	/**
	 * Ignores its last argument and forwards the rest to the five-argument overload.
	 */
	public static Bitmap getImage(int arr, int arr2, String text,
			int colorRes, int number,String unused){
		return getImage(arr, arr2, text, colorRes, number) ;
	}
	/**
	 * arr2 sets the bitmap height, colorRes the text size in pixels and number the paint color;
	 * arr is not read.
	 */
	public static Bitmap getImage(int arr, int arr2, String text,
			int colorRes, int number) {
		Paint pNumber = new Paint();
		pNumber.setColor(number);
		pNumber.setAntiAlias(true);
		pNumber.setFilterBitmap(true);
		pNumber.setTextSize(scalaFonts(colorRes));
		int j = (int) Math.ceil(getFontlength(pNumber, text) + 1.5f);
		// The width is the measured text width plus the 1.5 px start offset, rounded up to an int.
		Bitmap bmpText = Bitmap.createBitmap(j, arr2,
				Bitmap.Config.ARGB_4444);
		Canvas cText = new Canvas(bmpText);
		
		// Centers the glyph box vertically, and adding getFontLeading then moves from the box top
		// to the baseline. Example: arr2 40, ascent -20, descent 5 and leading 0 give h 7.5 and a
		// baseline of 27.5.
		float h = (arr2 - GLFont.getFontHeight(pNumber)) / 2;
		cText.drawText(text, 1.5f, h + getFontLeading(pNumber),
				pNumber);
		
		return bmpText;
	}

	public static float getFontlength(Paint p, String str) {
		return p.measureText(str);
	}

	public static Bitmap scaleWithWH(Bitmap bitmap, double w, double h) {
		// A zero target or a null bitmap returns the input unchanged. Otherwise each factor is
		// target over current size: 100x50 scaled to 200x100 gives 2 and 2.
		if (w == 0 || h == 0 || bitmap == null) {
			return bitmap;
		} else {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidht = (float) (w / width);
			float scaleHeight = (float) (h / height);
			matrix.postScale(scaleWidht, scaleHeight);
			Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);
			return newbmp;
		}
	}
	
	
	/**
	 * 文字绘制成图片
	 */
	public static Bitmap drawTextToBitmap(Context context, int resourceId,
			String gText) {
		Resources resources = context.getResources();
		float scale = resources.getDisplayMetrics().density;
		// 加载图片文件
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId);
		int bh = bitmap.getHeight();
		// Scaling to the bitmap's own width and height keeps its dimensions unchanged.
		bitmap = scaleWithWH(bitmap, bitmap.getWidth(), bitmap.getHeight());
		
		// resource bitmaps are imutable,
		// so we need to convert it to mutable one
		Bitmap.Config config = bitmap.getConfig();
		if(config == null){

			config = Bitmap.Config.ARGB_8888;

		}

		bitmap = bitmap.copy(config, true);
		
		
		// 新建画布
		Canvas canvas = new Canvas(bitmap);
		// 设置画笔
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize((int) (14 * scale));
		textPaint.setDither(true); // 获取跟清晰的图像采样
		textPaint.setFilterBitmap(true);// 过滤一些
		// 测量文字边界
		Rect bounds = new Rect();
		textPaint.getTextBounds(gText, 0, gText.length(), bounds);
		// Baseline that centers the text in the original height bh, using the same formula as
		// getImage.
		int y = (int) ((bh - getFontHeight(textPaint)) / 2 + getFontLeading(textPaint));
		
		// Text starts 40 density-scaled pixels from the left edge.
		canvas.drawText(gText, 40 * scale, y, textPaint);
		

		return bitmap;
	}

	/**
	 * 文字绘制成图片
	 */
	public static Bitmap drawTextToBitmap(Context context, int resourceId,
			String gText, int width, float scale) {
		Resources resources = context.getResources();

		// 加载图片文件
		Bitmap source = BitmapFactory.decodeResource(resources, resourceId);
		int bh = source.getHeight();
		// 重新定义资源图片
		Bitmap bitmap = Bitmap.createBitmap(width, bh + (int) Math.ceil(5 * scale), Bitmap.Config.ARGB_4444);

		// 为了保证能够修改位图，需要copy成可修改的。
		Bitmap.Config bitmapConfig = bitmap.getConfig();
		bitmap = bitmap.copy(bitmapConfig == null ? Bitmap.Config.ARGB_4444
				: bitmapConfig, true);
		// 新建画布
		Canvas canvas = new Canvas(bitmap);
		// 建立图片的画笔
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 绘制图片
		canvas.drawBitmap(source, 0, 5 * scale, paint);

		// 设置画笔
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize((int) (14 * scale));
		textPaint.setDither(true); // 获取跟清晰的图像采样
		textPaint.setFilterBitmap(true);// 过滤一些
		// 绘制文字
		Rect bounds = new Rect();
		textPaint.getTextBounds(gText, 0, gText.length(), bounds);

		// The text baseline sits at bh, 80*scale from the left. With scale 2 and bh 60 the bitmap
		// is 70 high, the image starts at y 10 and the baseline is at 60.
		canvas.drawText(gText, 80 * scale, bh, textPaint);

		return bitmap;
	}

	/**
	 * 将图片绘制到顶部留有空白的新位图上
	 */
	public static Bitmap drawBitmapImage(Context context, Bitmap source,
			int width, float scale) {
		int bh = source.getHeight();
		// 重新定义资源图片
		Bitmap bitmap = Bitmap.createBitmap(width, bh + (int) (5 * scale),
				Bitmap.Config.ARGB_4444);

		// 为了保证能够修改位图，需要copy成可修改的。
		Bitmap.Config bitmapConfig = bitmap.getConfig();
		bitmap = bitmap.copy(bitmapConfig == null ? Bitmap.Config.ARGB_4444
				: bitmapConfig, true);
		// 新建画布
		Canvas canvas = new Canvas(bitmap);
		// 建立图片的画笔
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 绘制图片
		canvas.drawBitmap(source, 0, 5 * scale, paint);
		return bitmap;

	}
	
	public static float getFontHeight(Paint p) {
		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		// Height of the glyph box; ascent is negative, so this sums both extents.
		return fontMetrics.descent - fontMetrics.ascent;
	}
	
	public static float getFontLeading(Paint p) {
		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		// Distance from the top of the line box to the baseline, used as an offset after
		// centering.
		return fontMetrics.leading - fontMetrics.ascent;
	}
	private static float scalaFonts(int x) {
		
		return x;
	}

}
