/*
 * Form for creating or editing a shipping address. If the intent carries the "edit" extra, setData
 * fills the fields from intent strings and positions the region wheel on the given province, city
 * and area. Otherwise the wheel defaults to a fixed region. Tapping the region field opens
 * ChooseAddressWheel, and its onAddressChange callback writes the field text and the three region
 * strings that are posted on save. Saving checks four required fields in order, then posts all
 * values to updateOrInsert, adding the address id in edit mode; on success it sets RESULT_OK and
 * closes.
 */
package com.dorraria.r2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.bean.CommonInfo;
import com.dorraria.r2.listener.InputtextWatcher;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.JsonUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import xzh.com.addresswheel_master.model.AddressDtailsEntity;
import xzh.com.addresswheel_master.model.AddressModel;
import xzh.com.addresswheel_master.utils.Utils;
import xzh.com.addresswheel_master.view.listener.OnAddressChangeListener;
import xzh.com.addresswheel_master.view.wheelview.ChooseAddressWheel;

public class NewAddAddressActivity extends BaseActivity implements View.OnClickListener ,OnAddressChangeListener{
    private EditText personText;//收件人
    private EditText contextText;//电话联系人
    private EditText aeraText;//所在地区
    private EditText addressText;//详细地址
    private EditText codeText;//邮政编码
    private LinearLayout saveLayout;//确认保存
    private LinearLayout cancelLayout;//返回
    private TextView titleText;
    private String personString;// 收件人
    private String contextString;// 电话联系人
    private String aeraString;// 所在地区
    private String addressString;// 详细地址
    private String codeString;// 邮政编码
    private DataLoadingDialog mDataLoadingDialog;
    /**
     * These three are set only by onAddressChange and are sent as the province, city and area
     * parameters on save.
     */
    String provinceString;
    String  cityString;
    String  areaString;
    private ChooseAddressWheel chooseAddressWheel = null;
    private   String url;


    /**
     * Read from the "id" intent extra; it is sent only when the form is in edit mode.
     */
    private String addressId;//地址id


    /**
     * Used both as the intent extra key and, in subbmitData, as the value that extra is compared
     * with.
     */
    public static String EDIT="edit";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);

        initView();
        TCAgent.onPageStart(this, "新增收货地址");
    }
    private void initView(){
        personText = (EditText) findViewById(R.id.person_text);
        contextText = (EditText) findViewById(R.id.context_mobile_text);
        aeraText = (EditText) findViewById(R.id.area_text);
        addressText = (EditText) findViewById(R.id.detail_address_text);
        codeText = (EditText) findViewById(R.id.code_text);
        saveLayout = (LinearLayout) findViewById(R.id.save_layout);
        cancelLayout = (LinearLayout) findViewById(R.id.tv_cancel);
        titleText = (TextView) findViewById(R.id.tv_titletext);
        saveLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        aeraText.setOnClickListener(this);
        mDataLoadingDialog = new DataLoadingDialog(NewAddAddressActivity.this);
        chooseAddressWheel = new ChooseAddressWheel(this);
        chooseAddressWheel.setOnAddressChangeListener(this);
        //限制各输入框的长度
        personText.addTextChangedListener(new InputtextWatcher(personText.getText().toString().trim(),"16",personText));
        contextText.addTextChangedListener(new InputtextWatcher(contextText.getText().toString().trim(),"18",contextText));
        addressText.addTextChangedListener(new InputtextWatcher(addressText.getText().toString().trim(),"60",addressText));
        codeText.addTextChangedListener(new InputtextWatcher(codeText.getText().toString().trim(),"6",codeText));
        // Runs after the watchers are attached, so prefilled text in edit mode also goes through
        // them.
        setData();

    }
    private void setData() {
        // A non-null "edit" extra selects edit mode; any other launch is treated as a new address.
        if (getIntent().getSerializableExtra(EDIT)!=null) {
            titleText.setText("编辑收货地址");
            personText.setText(getIntent().getStringExtra("name"));
            contextText.setText(getIntent().getStringExtra("mobile"));
            codeText.setText(getIntent().getStringExtra("postcode"));
            addressText.setText(getIntent().getStringExtra("address"));
            aeraText.setText(getIntent().getStringExtra("address"));
            String province = getIntent().getStringExtra("province");
            String city = getIntent().getStringExtra("city");
            String area = getIntent().getStringExtra("area");
            addressId=getIntent().getStringExtra("id");
            // Region text is shown as province/city/area joined with slashes, e.g. "A/B/C".
            aeraText.setText(province+"/"+city+"/"+area);
            initAddressData(province,city,area);

        }else{
            titleText.setText("新增收货地址");
            // New addresses start the wheel at a fixed default province, city and district.
            initAddressData("北京市","北京市","东城区");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.save_layout:
                // Checks run in order: the first empty field shows its own toast and stops the
                // save. The postcode is not required.
                if (TextUtils.isEmpty(personText.getText().toString().trim())) {
                    ToastUtil.showShort(NewAddAddressActivity.this, "收件人不能为空");
                }
                else if (TextUtils.isEmpty(contextText.getText().toString().trim())) {
                    ToastUtil.showShort(NewAddAddressActivity.this, "联系电话不能为空");
                }
                else if (TextUtils.isEmpty(aeraText.getText().toString().trim())) {
                    ToastUtil.showShort(NewAddAddressActivity.this, "所在地区不能为空");
                }
                else if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
                    ToastUtil.showShort(NewAddAddressActivity.this, "详细地址不能为空");
                }
                else{
                    personString=personText.getText().toString().trim();
                    contextString=contextText.getText().toString().trim();
                    aeraString=aeraText.getText().toString().trim();
                    addressString=addressText.getText().toString().trim();
                    codeString=codeText.getText().toString().trim();
                    subbmitData(personString,contextString,aeraString,addressString,codeString);
                }
                break;
            case R.id.area_text:
                selectAddress(aeraText);
                break;
            default:
                break;
        }
    }
    private void initAddressData(String pro,String city,String area) {
        // Reads region JSON from the address.txt asset. The wheel gets provinces and a default
        // selection only if the model, Result, ProvinceItems and Province are all non-null.
        String address = Utils.readAssert(NewAddAddressActivity.this,"address.txt");
        AddressModel model = JsonUtil.parseJson(address, AddressModel.class);
        if (model!= null){
            AddressDtailsEntity data = model.Result;
            if (data!= null ){
                if (data.ProvinceItems!= null && data.ProvinceItems.Province != null){
                    chooseAddressWheel.setProvince(data.ProvinceItems.Province);
                    chooseAddressWheel.defaultValue(pro,city,area);
                }

            }
        }
    }
    public void selectAddress(EditText et) {
        // Shows the wheel for the given field; the choice comes back through onAddressChange.
        chooseAddressWheel.show(et);
    }

    private void subbmitData(String person,String context,String aera,String address,String code){
        // With no network only a toast is shown and no request is made.
        if(!(AppInit.getContext().isNetworkAvailable(this)))
            ToastUtil.showShort(NewAddAddressActivity.this,R.string.no_network_title);
        else{
            mDataLoadingDialog.show();
            RequestParams params = new RequestParams();
            params.put("name",person);
            params.put("mobile",context);
            params.put("address",address);
            // The address type is always sent as 1.
            params.put("type", 1);
            params.put("postcode",code);
            params.put("province",provinceString);
            params.put("city",cityString);
            params.put("area",areaString);

            // Both branches post to the same endpoint, and only the edit branch adds the id
            // parameter. This branch needs the "edit" extra to be present and its string value to
            // equal "edit".
            if (getIntent().getSerializableExtra(EDIT)!=null&&(getIntent().getStringExtra("edit").equals("edit"))) {
                url = "http://app.example/R2houtai/address/updateOrInsert";
                params.put("id",addressId);
            } else {
                url = "http://app.example/R2houtai/address/updateOrInsert";
            }
            HttpUtil.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.showShort(NewAddAddressActivity.this, R.string.title_request_server_fail);
                    mDataLoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mDataLoadingDialog.dismiss();
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        // A body containing "200" counts as saved. Any other body is parsed as
                        // CommonInfo and its message is shown. A non-200 HTTP status only closes
                        // the dialog.
                        if (responseString.contains("200")) {
                            // RESULT_OK tells the calling screen that an address was saved.
                            setResult(RESULT_OK);
                            ToastUtil.showShort(NewAddAddressActivity.this, "保存成功");
                            finish();
                        }else{
                            CommonInfo commonInfo = gson.fromJson(responseString, CommonInfo.class);
                            ToastUtil.showShort(NewAddAddressActivity.this, commonInfo.getMsg());
                        }
                    }
                }
            });
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "新增收货地址");
    }

    @Override
    public void onAddressChange(String province, String city, String district) {
        // The wheel result is written without separators, unlike the slash-joined text that
        // setData shows.
        aeraText.setText(province+city+district);
        provinceString=province;
        cityString=city;
        areaString=district;
    }
}
