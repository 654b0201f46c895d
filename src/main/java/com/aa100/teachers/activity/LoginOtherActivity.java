/*
 * Dialog-style screen that offers to log back into the IM server. IS_OPEN is true while the screen
 * is shown, so other code can see that it is up; either button clears it, and onDestroy clears it
 * again. Confirming runs IMLoginTask, which resolves the IM host and creates an IM instance. It
 * then logs in with the account and IM password that LoginActivity stored in BaseFileDao, and
 * closes the screen.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.aa100.im.IM;
import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.utils.Configuration;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class LoginOtherActivity extends Activity {

    private Button button_ok, button_no;

    /**
     * 登录界面是否打开标识
     */
    public static boolean IS_OPEN = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IS_OPEN = true;
        Window win = getWindow();
        // requestFeature must come before setContentView, which Android enforces by throwing an
        // exception.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_out);
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IS_OPEN = false;
    }

    protected void initView() {
        button_ok = (Button) findViewById(R.id.button_ok);
        button_no = (Button) findViewById(R.id.button_no);

    }

    protected void initData() {

    }

    protected void setListener() {
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IS_OPEN = false;
                new IMLoginTask().execute();
            }
        });
        button_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IS_OPEN = false;
                LoginOtherActivity.this.finish();
            }
        });

    }

    class IMLoginTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The host name is resolved here, off the main thread. The port from Configuration
                // is then appended directly to the resolved address, with no separator added in
                // this code.
                InetAddress x = InetAddress.getByName(Configuration.getIMHost());
                String ip = x.getHostAddress();
                BaseFileDao baseFileDao = new BaseFileDao(LoginOtherActivity.this);
                // 创建IM对象
                IM im = IM.CreateIM(LoginOtherActivity.this);
                // 设置IM事件处理对象
                im.SetEventObject(im);
                im.Login(ip + Configuration.getIMPort(), baseFileDao.getAANumber(), baseFileDao.getIMPwd());
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            LoginOtherActivity.this.finish();
            return null;
        }
    }

}
