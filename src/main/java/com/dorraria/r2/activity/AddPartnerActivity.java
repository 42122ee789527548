/*
 * Lets the user add a person, by name and mobile number, either as a best partner or to a block
 * list, depending on the "tabFlag" extra passed through open(). The two fields can be typed or
 * filled by picking a phone contact, which onActivityResult reads through getPhoneContacts. The
 * header's option button checks both fields and calls subbmitData. subbmitData posts friendType 1
 * or 2 with the name and number. On success it posts refresh events over EventBus and finishes. A
 * text watcher on the name field cuts the name back to a limit as the user types.
 */
package com.dorraria.r2.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.bean.CommonEvent;
import com.dorraria.r2.bean.Tongyong;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.ToastUtil;
import com.dorraria.r2.utils.Util;
import com.dorraria.r2.view.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public class AddPartnerActivity extends CommonActivity {
    /**
     * Holds the "tabFlag" extra, where "best" and "block" pick the mode. Any other value,
     * including null from the one-argument open(), keeps friendType at "1", sets no title and
     * skips the self-add checks in subbmitData.
     */
    private String index;
    private EditText nameText;
    private EditText phoneText;
    private LinearLayout selectLayout;
    private View view;
    private String name;
    private String phoneNum;
    private UserAllInfo mUserAllInfo;
    /**
     * Sent as the friendType request parameter: "1" adds a best partner and "2" adds to the block
     * list. It is overwritten in initViews from index.
     */
    String friendType = "1";
    private DataLoadingDialog mDataLoadingDialog;

    /**
     * Passes no tabFlag, so index stays null in the opened screen.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, AddPartnerActivity.class);
        context.startActivity(intent);
    }

    public static void open(Context context, String tabFlag) {
        Intent intent = new Intent(context, AddPartnerActivity.class);
        intent.putExtra("tabFlag", tabFlag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated without a parent; the match-parent layoutParams built above are applied when
        // the view is added to the content view at the end of onCreate.
        view = LayoutInflater.from(this).inflate(R.layout.activity_add_partner, null);
        // 设置操作项
        super.getOptionLayout().setVisibility(View.VISIBLE);
        super.getRecordText().setVisibility(View.VISIBLE);
        super.getRecordText().setTextColor(getResources().getColor(R.color.r2_blue));
        super.getRecordText().setTextSize(15);

        super.getRecordText().setText(R.string.best_partner_comfirm);
        // Must be read before initViews, which branches on index to set friendType and the title.
        index = (String) getIntent().getStringExtra("tabFlag");
        initViews(view);
        // TalkingData
        TCAgent.onPageStart(this, "最佳搭档");
        super.getContentView().addView(view, layoutParams);
    }

    private void initViews(View view) {
        if ("best".equals(index)) {
            friendType = "1";
            super.getTitleView().setText(R.string.title_mine_best_partner);
        } else if ("block".equals(index)) {
            friendType = "2";
            super.getTitleView().setText(R.string.title_mine_block_partner);
        }
        // Kept so that subbmitData can refuse the user's own stored phone number.
        mUserAllInfo = LoginManager.getUserAllInfo();
        mDataLoadingDialog = new DataLoadingDialog(this);
        nameText = (EditText) view.findViewById(R.id.best_partner_name);
        nameText.addTextChangedListener(mInputTextWatcher);
        phoneText = (EditText) view.findViewById(R.id.best_partner_phonenum);
        selectLayout = (LinearLayout) view.findViewById(R.id.select_layout);
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the contacts URI returns the chosen contact's URI to
                // onActivityResult under request code 0.
                Uri uri = Uri.parse("content://contacts/people");
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, 0);
            }
        });
        super.getOptionLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed values are stored in fields before checking. The checks run in
                // order: empty name, empty number, then number format. Only the first failure is
                // shown, and only a fully valid pair is submitted.
                name = Util.trim(nameText.getText().toString());
                phoneNum = Util.trim(phoneText.getText().toString());
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(AddPartnerActivity.this, "译员名称不能为空");
                } else if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.showShort(AddPartnerActivity.this, "译员手机号码不能为空");
                } else if (!Util.isMobileNO(phoneNum)) {
                    ToastUtil.showShort(AddPartnerActivity.this, "手机号码格式不正确");
                } else {
                    subbmitData(name, phoneNum);
                }
            }
        });
    }

    /**
     * Checks the network first, then rejects the user's own number in the current mode by exact
     * string match with mUserAllInfo, and only then posts the request.
     */
    private void subbmitData(String name, String phone) {
        if (!AppInit.getContext().isNetworkAvailable(this)) {
            Util.showToastSHORT("网络不给力哟");
        } else if ("best".equals(index) && phone.equals(mUserAllInfo.getPhoneNumber())) {
            Util.showToastSHORT("不能添加自己为最佳搭档");
        } else if ("block".equals(index) && phone.equals(mUserAllInfo.getPhoneNumber())) {
            Util.showToastSHORT("不能添加自己到黑名单");
        } else {
            // The loading dialog is shown before the request, and each callback dismisses it first
            // so it cannot stay on screen.
            mDataLoadingDialog.show();
            RequestParams params = new RequestParams();
            //友人类型（1:最佳搭档 2：黑名单）
            params.put("friendType", friendType);
            params.put("name", name);
            params.put("mobile", phone);
            HttpUtil.post("https://www.r2-backend.example/R2houtai/userfriend/addUserFriend", params,
                    new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    mDataLoadingDialog.dismiss();
                    Util.showToastSHORT("请求失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mDataLoadingDialog.dismiss();
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        //添加成功后状态码返回200
                        if (responseString.contains("200")) {
                            ToastUtil.showShort(AddPartnerActivity.this, "添加成功");
                            // The generic partner refresh is always posted; the mode-specific
                            // event below goes only to the list matching index.
                            EventBus.getDefault().post(new CommonEvent("doRefreshPartner"));
                            if ("best".equals(index)) {
                                EventBus.getDefault().post(new CommonEvent("doRefreshBestPartner"));
                            } else if ("block".equals(index)) {
                                EventBus.getDefault().post(new CommonEvent("doRefreshBlockPartner"));
                            }
                            finish();
                        } else {
                            Tongyong tongyong = gson.fromJson(responseString, Tongyong.class);
                            ToastUtil.showShort(AddPartnerActivity.this, tongyong.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, the contact pick, is read. resultCode is not checked, so only a
        // null data Intent stops the fill-in.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    Uri uri = data.getData();
                    String[] contacts = null;
                    contacts = getPhoneContacts(uri);
                    // A null result means the contact query gave no cursor; returning here also
                    // skips the super call.
                    if (contacts == null) {
                        return;
                    }
                    nameText.setText(contacts[0]);
                    // 将光标移动到最后一个
                    nameText.setSelection(nameText.length());
                    // All whitespace is stripped from the number, so "123 456 7890" becomes
                    // "1234567890". A contact with no phone row leaves contacts[1] null, which
                    // clears the field.
                    phoneText.setText(contacts[1] == null ? "" : contacts[1].replaceAll("\\s*", ""));
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //得到手机通讯录联系人信息
    private String[] getPhoneContacts(Uri uri) {
        // contact[0] receives the display name and contact[1] the first phone number, or stays
        // null when the contact has none.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = this.getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row of the picked contact's cursor is read.
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null) {
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(Phone.NUMBER));
                }
                phone.close();
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    /**
     * 监听输入框字符长度
     */
    private TextWatcher mInputTextWatcher = new TextWatcher() {
        private String temp;
        private int editStart;
        private int editEnd;
        private String mCurrentHint;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mCurrentHint = s.toString().trim();
            if (!TextUtils.isEmpty(temp)) {
                String limitSubstring = Util.getLimitSubstring(temp, 16);
                if (!TextUtils.isEmpty(limitSubstring) && !limitSubstring.equals(temp)) {
                    ToastUtil.showShort(AddPartnerActivity.this, "字数已经超出限制");
                    nameText.setText(limitSubstring);
                    nameText.setSelection(limitSubstring.length());
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page tracking begun in onCreate under the same page name.
        TCAgent.onPageEnd(this, "最佳搭档");
    }

}
