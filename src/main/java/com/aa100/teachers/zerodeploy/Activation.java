/*
 * Shows the activation layout; tapping the perfect_info text returns result code 43 to the calling
 * screen and closes this one.
 */
package com.aa100.teachers.zerodeploy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aa100.teachers.R;

/**
 * 激活信息页 和  完善信息页
 */
public class Activation extends Activity {
    // 完善信息
    private TextView perfectInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        perfectInfo = (TextView) findViewById(R.id.perfect_info);
        perfectInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code 43 only reaches a caller that started this screen with
                // startActivityForResult; finish() then hands control back to it.
                setResult(43);
                finish();
            }
        });

    }

}
