package com.common.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callavio.imagepreview.ui.PhotoSelectActivity;
import com.common.zxing.decode.BitmapDecoder;
import com.google.zxing.Result;
import com.id10000.jdd.R;

/**
 * QR scanner screen. There is no camera here: the preview is a plain stand-in that delivers no
 * frames, so codes come from pictures the user picks ("相册"), which are decoded for real.
 * A decoded text goes to onDecodeResultCallBackOption when hasCallBackOption is set, otherwise it
 * is handed back as "result" and the screen closes.
 */
public class CaptureActivity extends Activity {
    private static final int REQUEST_CODE_PHOTO = 1;

    /** Send decoded text to onDecodeResultCallBackOption instead of returning it. */
    protected boolean hasCallBackOption = false;
    /** Set while the subclass is handling a result; new results are dropped until cleared. */
    protected boolean requestBoolean = false;

    protected LinearLayout ll_opt;
    protected ImageView btn_bottom;
    protected LinearLayout ll_progress;

    private ImageView iv_result;
    private TextView tv_flash_light;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ll_opt = findViewById(R.id.ll_opt);
        btn_bottom = findViewById(R.id.btn_bottom);
        ll_progress = findViewById(R.id.ll_progress);
        iv_result = findViewById(R.id.iv_capture_result);
        tv_flash_light = findViewById(R.id.tv_flash_light);

        findViewById(R.id.ll_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_capture_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CaptureActivity.this, PhotoSelectActivity.class);
                intent.putExtra("onechoice", true);
                intent.putExtra("showedit", false);
                startActivityForResult(intent, REQUEST_CODE_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("onechoicePath");
            if (path != null) {
                decodeImage(path);
            }
        }
    }

    /**
     * Decodes the picture off the main thread, scaled so its long side is at most 2048 px.
     */
    private void decodeImage(final String path) {
        ll_progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int longSide = Math.max(options.outWidth, options.outHeight);
                options.inSampleSize = 1;
                while (longSide / options.inSampleSize > 2048) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                final Result result = bitmap == null ? null : new BitmapDecoder(CaptureActivity.this).getRawResult(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        ll_progress.setVisibility(View.INVISIBLE);
                        if (result != null) {
                            handleDecode(result, bitmap);
                        } else {
                            Toast.makeText(CaptureActivity.this, "未发现二维码", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A code was found in barcode; it stays on the preview until restartPreviewAfterDelay.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        if (requestBoolean) {
            return;
        }
        iv_result.setImageBitmap(barcode);
        iv_result.setVisibility(View.VISIBLE);
        String resultString = rawResult.getText();
        if (hasCallBackOption) {
            onDecodeResultCallBackOption(resultString);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", resultString);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Receives the decoded text when hasCallBackOption is set.
     */
    public void onDecodeResultCallBackOption(String result) {
    }

    /**
     * Clears the last result from the preview after delayMS, ready for the next code.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_result.setImageBitmap(null);
                iv_result.setVisibility(View.GONE);
            }
        }, delayMS);
    }

    /**
     * Shows or hides the torch switch. Without a camera there is no torch to turn on.
     */
    public void showFlashLight(boolean show) {
        tv_flash_light.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
