/*
 * Shows a sign-up confirmation for the job whose id arrives as faxianid, and prices it from a
 * per-day rate in the stored user profile plus that job's day and half-day counts. The user can
 * keep the computed total or pick another from a generated list, and can add a note. Confirming
 * sends the total and the note to the server. On success the code back-solves the half-day share
 * from the total, saves it on the server and locally, and opens the success screen. The money,
 * money1 and MONEY fields carry the total, the rate and the list's starting price between these
 * steps, and isSubmit blocks double submits.
 */
package com.dorraria.r2.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.bean.EditPersonalinfoActivityRoot;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * @source: JoinConfirmActivity.java
 * @describe: 我要报名
 * @see {@link BaseActivity}
 */
public class JoinConfirmActivity extends BaseActivity implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter, View.OnClickListener {
    LinearLayout iv_cancel;
    TextView tv_yes;
    EditText et_conent;
    RelativeLayout rl_price;
    TextView tv_price;
    NumberPicker np_picker;
    String faxianid;
    String type;
    String money;
    String date;
    PopupWindow popupWindow;
    private DataLoadingDialog loadingdialog;
    private SystemValueRoot systemValueRoot;
    private EditPersonalinfoActivityRoot editPersonalinfoActivityRoot;
    private UserAllInfo userAllInfo;
    /**
     * Per-day rate used as the lowest picker option. It starts empty so that initLayout's fallback
     * copies money into it.
     */
    private String MONEY = "";
    /**
     * Per-day rate that every price sum multiplies by. money itself is overwritten with the
     * computed total by showPrice.
     */
    private String money1;
    /**
     * Picker options as price strings, filled once by getValue. The picker opens only when this
     * list is non-empty.
     */
    private ArrayList<String> arrayList = new ArrayList<String>();
    private String flag;
    private String harfCount;
    private String dayCount;
    /**
     * Gate for tv_yes. It is false from the moment a submit starts until that submit fails or the
     * later profile update answers 200.
     */
    private Boolean isSubmit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_btjoin);
        // Read before initLayout, because the rate choice in initLayout reads the profile's rates.
        userAllInfo = LoginManager.getUserAllInfo();
        initLayout(savedInstanceState);
        TCAgent.onPageStart(this, "我要报名");
    }

    public void initLayout(Bundle savedInstanceState) {
        // A fresh launch reads the Intent extras and a recreation reads the saved bundle. Missing
        // keys leave the fields null.
        if (savedInstanceState == null) {
            Bundle b = getIntent().getExtras();
            faxianid = b.getString("faxianid");
            type = b.getString("type");
            date = b.getString("date");
            flag = b.getString("flag");
            harfCount = b.getString("harfCount");
            dayCount = b.getString("dayCount");
        } else {
            faxianid = savedInstanceState.getString("faxianid");
            type = savedInstanceState.getString("type");
            date = savedInstanceState.getString("date");
            flag = savedInstanceState.getString("flag");
            harfCount = savedInstanceState.getString("harfCount");
            dayCount = savedInstanceState.getString("dayCount");
        }

        // money is null on first layout. When flag equals the literal 交传 the Jiaochuan rate is
        // used; any other non-null flag uses the Tongchuan rate.
        if (money == null && flag != null) {
            if (flag.equals("交传")) {
                money = userAllInfo.getJiaochuanmoney();
                money1 = userAllInfo.getJiaochuanmoney();
                MONEY = userAllInfo.getJiaochuanmoney();
            } else {
                money = userAllInfo.getTongchuanmoney();
                money1 = userAllInfo.getTongchuanmoney();
                MONEY = userAllInfo.getTongchuanmoney();
            }
        }
        if (money != null) {
            // Rates outside 100..10000 are replaced by 3000, so 50 or 12000 both become 3000. A
            // non-numeric rate throws NumberFormatException here.
            if (Integer.valueOf(money) > 10000 || Integer.valueOf(money) < 100) {
                money = "3000";
                money1 = "3000";
                MONEY = "3000";
            }
        } else {
            money = "3000";
            money1 = "3000";
            MONEY = "3000";
        }
        // Back-fill money1 and MONEY from money in case either was left unset by the branches
        // above.
        if (money1 == null) {
            money1 = money;
        }
        if (MONEY == null || MONEY.equals("")) {
            MONEY = money;
        }
        // Views are bound before showPrice, which writes tv_price.
        loadingdialog = new DataLoadingDialog(this);
        iv_cancel = (LinearLayout) findViewById(R.id.iv_cancel);
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        et_conent = (EditText) findViewById(R.id.et_conent);
        rl_price = (RelativeLayout) findViewById(R.id.rl_price);
        tv_price = (TextView) findViewById(R.id.tv_price);
        rl_price.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
        // showPrice must run before getValue, because getValue reads money after showPrice has
        // replaced it with the total.
        showPrice();
        getValue();
    }

    /**
     * Computes total = dayCount × rate + percent × rate × harfCount, shows it and stores it in
     * money. Example: dayCount 2, rate 3000, harfCount 1, percent 0.5 gives 6000 + 1500 = 7500.
     * dayCount must parse as an integer.
     */
    private void showPrice() {
        if (LoginManager.getUserAllInfo().getPercent() != null) {
            UserAllInfo userAllInfo = LoginManager.getUserAllInfo();
            // A stored percent above 1, or 0 or below, is reset to 0.5 and saved back before use.
            // For example 1.2 becomes 0.5.
            if (Double.valueOf(LoginManager.getUserAllInfo().getPercent()) > 1) {
                userAllInfo.setPercent("0.5");
            } else if (Double.valueOf(LoginManager.getUserAllInfo().getPercent()) < 0 || Double.valueOf(LoginManager.getUserAllInfo().getPercent()) == 0.0) {
                userAllInfo.setPercent("0.5");
            }
            LoginManager.modifyUserAllInfo(userAllInfo);

            double v;
            // A null or "0" harfCount drops the half-day term, leaving only dayCount × rate.
            if (harfCount != null && !harfCount.equals("0")) {
                v = Integer.parseInt(dayCount) * Integer.valueOf(money1) + Double.valueOf(LoginManager.getUserAllInfo().getPercent()) * Integer.valueOf(money1) * Integer.parseInt(harfCount);
            } else {
                v = Integer.parseInt(dayCount) * Integer.valueOf(money1);
            }

            // The cast truncates, so percent 0.33 × 3000 × 1 contributes 990 rather than 990.x.
            tv_price.setText("总金额￥" + (int) v);
            money = String.valueOf((int) v);
        } else {
            // With no stored percent the half-day share is a fixed 0.5.
            double v;
            if (harfCount != null && !harfCount.equals("0")) {
                v = Integer.parseInt(dayCount) * Integer.valueOf(money1) + 0.5 * (Integer.valueOf(money1) * Integer.parseInt(harfCount));
            } else {
                v = Integer.parseInt(dayCount) * Integer.valueOf(money1);
            }
            tv_price.setText("总金额￥" + (int) v);
            money = String.valueOf((int) v);
        }
    }


    /**
     * Saves the launch values under the same keys that initLayout reads back on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //outState，即是用来保存Activity的信息的。
        outState.putString("faxianid", faxianid);
        outState.putString("type", type);
        outState.putString("date", date);
        outState.putString("tongchuan", money);
        outState.putString("flag", flag);
        outState.putString("harfCount", harfCount);
        outState.putString("dayCount", dayCount);
    }

    /**
     * Single-column, cyclic picker over arrayList that opens at index 0. The chosen value replaces
     * both the shown total and money, which is what getNetworkData submits.
     */
    public void selectMoney() {
        // 选项选择器
        OptionsPickerView pvOptions = new OptionsPickerView(JoinConfirmActivity.this);
        pvOptions.setPicker(arrayList, null, null, true);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setCyclic(true);
        pvOptions.setTitle("选择报名价格");
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_price.setText("总金额￥" + arrayList.get(options1));
                money = arrayList.get(options1);
            }
        });
        pvOptions.show();
    }

    @Override
    public String format(int value) {
        String tmpStr = value + "";
        return tmpStr;
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        /*
         * @param picker The NumberPicker associated with this listener.
         *
         * @param oldVal The previous value.
         *
         * @param newVal The new value.
         */
    }

    /**
     * Cancel closes the screen, and confirm submits only while isSubmit is true. The price row
     * opens the picker only when options exist, and it hides the keyboard either way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.tv_yes:
                if (isSubmit) {
                    getNetworkData();
                }
                break;
            case R.id.rl_price:
                if (arrayList.size() > 0) {
                    selectMoney();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Builds the options from MONEY rounded up to the next 100, in steps of 100, up to a cap of
     * dayCount × 20000 plus the half-day amount. Example: MONEY 2950, dayCount 2, harfCount 1,
     * percent 0.5, money1 3000 gives a start of 3000 and a cap of 40000 + 1500 = 41500, so the
     * options are 3000, 3100 … 41500. dayCount and harfCount must both parse as integers.
     */
    public ArrayList<String> getValue() {
        int x = 20000;  //200*100
        int price = Integer.valueOf(MONEY);
        int price1 = 0;
        // Rounds up to a multiple of 100. For 2950, price1 is 100 − 50 = 50 and price becomes
        // 3000; 3000 itself stays unchanged.
        if (price % 100 != 0) {
            price1 = 100 - price % 100;
            price = price + price1;
        }
        double v;
        // A dayCount of 0 or less still caps the list at one day's 20000.
        if (Integer.parseInt(dayCount) > 0) {
            if (!TextUtils.isEmpty(LoginManager.getUserAllInfo().getPercent())) {
                v = Integer.parseInt(dayCount) * x + Double.valueOf(LoginManager.getUserAllInfo().getPercent()) * Integer.valueOf(money1) * Integer.parseInt(harfCount);
            } else {
                // Without a stored percent, 0.5 is applied as a float product and converted to
                // double through its string form.
                v = Integer.parseInt(dayCount) * x + Double.parseDouble(String.valueOf(0.5f * Integer.valueOf(money1) * Integer.parseInt(harfCount)));
            }
        } else {
            if (!TextUtils.isEmpty(LoginManager.getUserAllInfo().getPercent())) {
                v = x + Double.valueOf(LoginManager.getUserAllInfo().getPercent()) * Integer.valueOf(money1) * Integer.parseInt(harfCount);
            } else {
                v = x + Double.parseDouble(String.valueOf(0.5f * Integer.valueOf(money1) * Integer.parseInt(harfCount)));
            }
        }
        // The bound is inclusive. If the start exceeds the cap, no steps are added.
        for (int i = price; i <= v; i = i + 100) {
            arrayList.add(String.valueOf(i));
        }
        // keep a price that is not a multiple of 100 as the first option
        if (Integer.valueOf(money) % 100 != 0) {
            arrayList.add(0, money);
        }
        return arrayList;
    }

    /**
     * Sends the new half-day share to the server. On a 200 response with a parsed body it stores
     * the share locally, then recomputes the total with the share the server returned, or 0.5 if
     * none, and updates tv_price and money.
     */
    public EditPersonalinfoActivityRoot updatePercent(String percent) {
        RequestParams params = new RequestParams();
        // A null percent sends the request without that parameter.
        if (percent != null) {
            params.put("percent", percent);
        }
        HttpUtil.get("https://www.app-backend.example/R2houtai/user/updateuserinfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                editPersonalinfoActivityRoot = (EditPersonalinfoActivityRoot) NetDateUtil.onSuccess(statusCode, headers, responseString, JoinConfirmActivity.this, EditPersonalinfoActivityRoot.class);
                if (statusCode == 200) {
                    // isSubmit becomes true again here, or when the sign-up itself failed.
                    isSubmit = true;
                    // A body that failed to parse leaves the local profile and the shown total
                    // unchanged.
                    if (editPersonalinfoActivityRoot != null) {
                        UserAllInfo userAllInfo = LoginManager.getUserAllInfo();
                        userAllInfo.setPercent(percent);
                        LoginManager.modifyUserAllInfo(userAllInfo);

                        // The server's share is used as given here, without the 0..1 reset that
                        // showPrice applies.
                        if (editPersonalinfoActivityRoot.getData().getResult().getPercent() != null) {
                            double v;
                            if (harfCount != null && !harfCount.equals("0")) {
                                v = Integer.parseInt(dayCount) * Integer.valueOf(money1) + Double.valueOf(editPersonalinfoActivityRoot.getData().getResult().getPercent()) * Integer.valueOf(money1) * Integer.parseInt(harfCount);
                            } else {
                                v = Integer.parseInt(dayCount) * Integer.valueOf(money1);
                            }
                            tv_price.setText("总金额￥" + (int) v);
                            money = String.valueOf((int) v);
                        } else {
                            double v;
                            if (harfCount != null && !harfCount.equals("0")) {
                                v = Integer.parseInt(dayCount) * Integer.valueOf(money1) + 0.5 * Integer.valueOf(money1) * Integer.parseInt(harfCount);
                            } else {
                                v = Integer.parseInt(dayCount) * Integer.valueOf(money1);
                            }
                            tv_price.setText("总金额￥" + (int) v);
                            money = String.valueOf((int) v);
                        }
                    }
                }
            }
        });
        return editPersonalinfoActivityRoot;
    }


    /**
     * Shows the loading dialog and disables the gate before sending the total, the job id and the
     * note text. A status of 200 in the body leads on to the percent update and the success
     * screen. Any other status re-enables submitting and shows the server's message, and a
     * transport failure re-enables it with a toast.
     */
    public void getNetworkData() {
        loadingdialog.show();
        isSubmit = false;
        RequestParams params = new RequestParams();
        params.put("money", money);
        params.put("transnworkid", faxianid);
        params.put("userinfo", et_conent.getText());
        HttpUtil.get("https://www.app-backend.example/R2houtai/transnwork/userAddTransnwork", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                loadingdialog.dismiss();
                Gson gson = new Gson();
                // Success is decided by the status inside the JSON body, not by the HTTP status
                // code.
                Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                if (tongyong.getStatus() == 200) {
                    if (money1 == null) {
                        money1 = money;
                    }
                    float b = 0;
                    // Back-solves the half-day share from the submitted total, e.g. money 7500,
                    // money1 3000, dayCount 2, harfCount 1 gives (7500 - 6000) / 1 / 3000 = 0.5; a
                    // result above 1, 0 or below, or none (no half days: 0 / 0) is stored as 0.5 instead.
                    b = (Float.parseFloat(money) - Float.parseFloat(money1) * Integer.parseInt(dayCount)) / Integer.parseInt(harfCount) / Float.parseFloat(money1);
                    if (b > 1) {
                        b = 0.5f;
                    } else if (b < 0 || b == 0 || Float.isNaN(b)) {
                        b = 0.5f;
                    }
                    // The profile update is started before navigating. Its response is what sets
                    // isSubmit back to true on this path.
                    updatePercent(String.valueOf(b));
                    Bundle bundle = new Bundle();
                    // Only the date is passed on to the success screen.
                    bundle.putString("date", date);
                    Util.startActivity(JoinConfirmActivity.this, JoinSuccessActivity.class, -1, bundle);
                } else {
                    isSubmit = true;
                    Util.showDialog(JoinConfirmActivity.this, tongyong.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                loadingdialog.dismiss();
                isSubmit = true;
                Util.showToastSHORT("网络异常，请检查网络后重试");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Ends the analytics page timing that onCreate started under the same page name.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "我要报名");

    }
}
