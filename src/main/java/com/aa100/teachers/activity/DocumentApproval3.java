/*
 * Shows the document web pages in a WebView and, when opened, asks the server to clear a push
 * count. onCreate turns on JavaScript and DOM storage. loadUrl then installs a client that closes
 * the activity on myapp-scheme links and opens the start page for the current user's AA number.
 * onKeyDown walks the WebView history on back and decides whether to stay or close. cancelPushNum
 * posts a one-off request and only logs the outcome.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.utils.Configuration;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentApproval3 extends Activity {
    private WebView webview;
    private ImageView back;
    private BaseFileDao baseFileDao;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_approval3);
        baseFileDao = new BaseFileDao(this);
        gson = new Gson();
        webview = (WebView) findViewById(R.id.webView1);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // This client is replaced by the one installed in loadUrl, which is set afterwards.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        loadUrl();
        cancelPushNum();
    }

    public void loadUrl() {
        // Links with the myapp scheme are consumed and close this activity, which lets the page
        // end the screen. Returning false lets the WebView load every other URL itself.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // 如果url的协议 = 预先约定的 js 协议，则关闭页面
                String schemeStr = uri.getScheme();
                if (TextUtils.equals("myapp", schemeStr)) {
                    DocumentApproval3.this.finish();
                    return true;
                }
                return false;
            }
        });
        // The start address carries the AA number from BaseFileDao as taa. The same address is
        // rebuilt in onKeyDown to recognise the start page in history.
        webview.loadUrl("http://h5.campus.example/assistor/doc?taa=" + new BaseFileDao(this).getAANumber() + "&&mark=campush5");
        Log.i("当前请求的URL", ("http://h5.campus.example/assistor/doc?taa=" + new BaseFileDao(this).getAANumber() + "&&mark=campush5"+"---"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("url",webview.getUrl());
        // Back with history steps the WebView back and consumes the key. The exception is a URL
        // read afterwards that is a document detail or create page, in which case false is
        // returned.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack(); // goBack()表示返回WebView的上一页面
            boolean isBack = true;
            if(webview.getUrl().contains("doc/detail/id")||webview.getUrl().contains("doc/create/workflow_id")){
                isBack = false;
            }else{
                // Looks at the entry before the current one. If it is the index or start page,
                // only the history is cleared; otherwise the history is cleared and the activity
                // closes.
                WebBackForwardList list = webview.copyBackForwardList();
                Log.i("size",list.getSize()+"");
                //当前index
                if (list.getCurrentIndex() > 0) {
                    String historyUrl=list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl();
                    Log.i("historyUrl",historyUrl);
                    if(historyUrl.contains("doc/index")||historyUrl.contains("http://h5.campus.example/assistor/doc?taa=" + new BaseFileDao(this).getAANumber() + "&&mark=campush5")){
                        webview.clearHistory();
                        Log.i("清除缓存","清除缓存");
                    }
                    else{
                        //清除缓存
                        webview.clearHistory();
                        finish();
                        Log.i("清除缓存并退出","清除缓存并退出");
                    }
                }
            }
            return isBack;

        }else if (keyCode == KeyEvent.KEYCODE_BACK){
            webview.clearHistory();
            finish();
        }
        return false;

    }
    public void cancelPushNum() {
        // Ten-second timeout and five-second cache expiry, both given in milliseconds.
        HttpUtils http = new HttpUtils(1000 * 10);
        http.configCurrentHttpCacheExpiry(1000 * 5);
        RequestParams params = new RequestParams();
        params.addBodyParameter("taa", baseFileDao
                .getAANumber());
        // taa identifies the user as in the page URL; msg_id is always sent as the fixed value 4.
        params.addBodyParameter("msg_id", "4");

        http.send(HttpRequest.HttpMethod.POST, Configuration.getHost()
                + "/mobile/apiteacher/removepushdata", params, new RequestCallBack<String>() {

            // Failures are ignored and nothing is retried.
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("结果集", arg0.result);
                if (arg0 != null && !"".equals(arg0)) {
                    String resultCode = "";
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(arg0.result.toString());
                        // A response that is not JSON or has no resultCode leaves resultCode
                        // empty, so no success is logged. resultInfo is read but not used.
                        resultCode = jsonObject.getString("resultCode");
                        jsonObject.getString("resultInfo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only resultCode "1" counts as success, and the outcome is only logged.
                    if ("1".equals(resultCode)) {
                        Log.i("移除成功","true");
                    }
                }
            }
        });
    }

}
