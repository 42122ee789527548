/*
 * Lets the user type feedback and post it with their user name, app version, platform and a source
 * tag. The commit button is routed through onClick, which blocks empty input with a toast and
 * otherwise calls getNetData. The reply is judged by HTTP 200 plus the substring "200" in the
 * body. If both hold, a thanks toast appears and the screen closes; otherwise the server's msg,
 * parsed as Tongyong, is shown. TCAgent page tracking brackets the activity's lifetime.
 */
package com.dorraria.r2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

public class FeedbackActivity extends CommonActivity implements View.OnClickListener {

    private static final String TAG = FeedbackActivity.class.getSimpleName();

    private static final int CONTENT_LENGTH_LIMITED = 140;

    private EditText mInputEditText;
    private Button mBtnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getTitleView().setText("反馈");
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_feedback, null);
        super.getContentView().addView(view, layoutParams);
        initViews(view);

        TCAgent.onPageStart(this, "反馈");
    }

    private void initViews(View view) {
        mBtnCommit = (Button) view.findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);
        mInputEditText = ((EditText) view.findViewById(R.id.advice));
    }

    @Override
    public void onClick(final View v) {
        switch(v.getId()){
            case R.id.btn_commit:
                // TextUtils.isEmpty treats only zero-length text as empty, so input made of spaces
                // passes and is sent as typed.
                if (!TextUtils.isEmpty(mInputEditText.getText())) {
                    getNetData();
                }else{
                    Util.showToastSHORT("输入内容不能为空");
                }
                break;
        }
    }

    private void getNetData() {

        RequestParams params= new RequestParams();
        // The user name comes from LoginManager's stored user info and is read again in the log
        // line below.
        params.add("username", LoginManager.getUserAllInfo().getUserName());
        params.add("message", mInputEditText.getText().toString());
        // version is concatenated with "" to turn it into a String, because RequestParams.add
        // takes string values.
        params.add("version",AppInit.getContext().version+"");
        params.add("type","android");
        params.add("source","译员端");
        Log.v("token数据-------版本", AppInit.verName+"");
        Log.v("token数据-------昵称", LoginManager.getUserAllInfo().getUserName());
        HttpUtil.post("http://www.app.example/R2houtai/fadeback/addfadeback?",params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.d(TAG, "failure:" + s);
                Util.showToastSHORT("请求失败");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d(TAG, "success:" + s);
                // A status other than 200 reaching onSuccess gives no toast and no close, so the
                // screen stays as it is.
                if (i==200){
                    if (s.contains("200")){
                        Util.showToastSHORT("谢谢您的反馈");
                        finish();
                    }else {
                        // Any 200 reply whose body lacks "200" is treated as an error object, and
                        // its msg is shown to the user.
                        Gson gson = new Gson();
                        Tongyong tongyong = gson.fromJson(s, Tongyong.class);
                        String msg = tongyong.getMsg();
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "反馈");
    }

}
