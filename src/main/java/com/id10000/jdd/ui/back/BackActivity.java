/*
 * Activity that sets its layout, then immediately finishes itself during creation.
 */
package com.id10000.jdd.ui.back;

import android.os.Bundle;

import com.id10000.jdd.R;
import com.id10000.jdd.ui.BaseActivity;

public class BackActivity extends BaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_back);

        // Finishing inside onCreate ends the activity before it starts, so the layout is never
        // shown.
        finish();

    }
}
