/*
 * Shows the splash layout, starts an asynchronous fetch of static system values, and after a fixed
 * 1500 ms opens MainActivity or GuideActivity and finishes. The fetch sends type "android" and the
 * version stored locally. A usable response is stored whole in SystemDBManager, either as an
 * update or as a first save.
 */
package com.dorraria.r2;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;

import cz.msebera.android.httpclient.Header;

public class SplashActivity extends BaseActivity {
    public static final String TAG = SplashActivity.class.getSimpleName();
    ImageView iv_bg;
    String isflag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        // Defaults to "", so with no stored value the guide opens. Only the exact string "1" leads
        // to MainActivity; "0" and every other value go to GuideActivity.
        isflag = AppInit.getContext().getSp().getString("isflag", "");
        
        GetSystemInfo();
        
        // The delay does not wait for GetSystemInfo, whose request completes asynchronously and
        // may finish after this activity has already finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isflag.equals("1")) {
                    Util.startActivity(SplashActivity.this, MainActivity.class,-1);
                } else if (isflag.equals("0")) {
                    Util.startActivity(SplashActivity.this, GuideActivity.class, -1);
                } else {
                    Util.startActivity(SplashActivity.this, GuideActivity.class, -1);
                }
                // finish() drops the splash so it is not left under the next screen.
                finish();
            }
        }, 1500);
    }

    //获取静态变量
    public void GetSystemInfo()
    {
        final SystemDBManager systemDBManager = new SystemDBManager(this);
        RequestParams params=new RequestParams();
        params.put("type","android");
        params.put("version",systemDBManager.getSystemValueVersion());
        HttpUtil.get("https://www.backend.example/R2houtai/staticvalue",params,new TextHttpResponseHandler(){

            // Failures are ignored, so any values already stored stay as they were.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {

                // The response is stored only when the status is 200 and every level down to a
                // non-empty flag list exists, so the get(0) that follows has an element; root may
                // be null. If getSystemValue finds a stored row, that row is updated; otherwise a
                // new one is saved. Either way the raw body s is stored with the version of the
                // first flag entry.
                SystemValueRoot root=(SystemValueRoot) NetDateUtil.onSuccess(i,headers,s,SplashActivity.this,SystemValueRoot.class);
                //如果code是200说明数据返回数据
                if(i==200&&root!=null&&root.getData()!=null&&root.getData().getResult()!=null&&root.getData().getResult().getFlag()!=null&&!root.getData().getResult().getFlag().isEmpty())
                {
                    //判断数据库里面有没数据
                    if(systemDBManager.getSystemValue()!=null)
                    {
                        //如果有数据就执行更新操作
                        systemDBManager.UpdateSystemValue(s,root.getData().getResult().getFlag().get(0).getVersion());
                    }else
                    {
                        //如果没有就执行保存
                        systemDBManager.saveSystemValue(s,root.getData().getResult().getFlag().get(0).getVersion());
                    }
                }
            }
        });
    }
}
