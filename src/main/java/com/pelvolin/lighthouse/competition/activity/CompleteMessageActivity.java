/*
 * Asks for a mobile number and, once it passes PhoneUtil.isMobileNumber, stores a new UserInfo in
 * UserSession and closes. The raw number goes into the hash field and isdomain is set to "1";
 * nothing in this class ever assigns orgCode or orgName. An empty entry or an invalid number only
 * shows a toast and keeps the screen open.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvolin.frame.util.PhoneUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.UserInfo;

public class CompleteMessageActivity extends ToolbarActivity implements View.OnClickListener {
    private static final String TAG = CompleteMessageActivity.class.getName();

    private EditText phoneInput;

    private Button submitButton;

    private String orgCode = "";//单位code

    private String orgName = "";//单位名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_message);
        setToolbarTitle("请输入手机号码");
        phoneInput = (EditText) findView(R.id.et_phone);
        submitButton = (Button) findView(R.id.bt_exam);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_exam:
                String number = phoneInput.getText().toString();
                if (!TextUtils.isEmpty(number)) {
                    if (PhoneUtil.isMobileNumber(number)) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.hash = number;
                        userInfo.org_code = orgCode;
                        userInfo.org_name = orgName;
                        // CompetitionActivity.loadUserLeftChance later sends this value as the
                        // userType parameter.
                        userInfo.isdomain = "1";

                        // After finish, CompetitionActivity.onResume finds this user non-null and
                        // shows and loads the remaining-chance text.
                        UserSession.setUser(userInfo);
                        finish();
                    } else {
                        ToastUtils.show("请输入正确的手机号码");
                    }
                } else {
                    ToastUtils.show("手机号码不能为空");
                }

                break;
            default:
                break;
        }
    }

}
