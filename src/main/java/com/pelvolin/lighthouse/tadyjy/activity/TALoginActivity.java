/*
 * Login screen for the training module. It reads a user name and password, posts them as JSON to
 * the login check endpoint, and on a positive reply stores that reply in LoginSession before
 * opening TADYJYMainActivity. Every request built in RequestBuilder reads its organisation and
 * user fields from the stored reply, so this screen must succeed before those requests carry real
 * values. A failed check only shows the server's message and leaves the user here.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.http.entity.TALoginInfoApply;
import com.pelvolin.lighthouse.master.http.entity.TALoginInfoReply;
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;
import com.zcolin.gui.ZEditTextWithPassword;

import okhttp3.Response;

public class TALoginActivity extends ToolbarActivity implements View.OnClickListener
{

    private EditText usernameInput;
    private ZEditTextWithPassword passwordInput;
    private TextView loginButton;
    private TextView forgetPasswordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_login);
        setToolbarTitle("党员发展对象教育");
        readActivityParams();
    }

    /**
     * Despite its name, this reads no intent extras. It only binds the views and registers this
     * activity as the click handler for the login and forgot-password buttons. It must run after
     * setContentView, or the ids would not resolve.
     */
    private void readActivityParams()
    {
        usernameInput = (EditText) findViewById(R.id.actylogin_username);
        passwordInput = (ZEditTextWithPassword) findViewById(R.id.actylogin_password);
        forgetPasswordButton = (TextView) findView(R.id.actylogin_forgetpassword);
        loginButton = (TextView) findViewById(R.id.actylogin_login);
        forgetPasswordButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    private void login(String username, String password)
    {
        TALoginInfoApply apply = new TALoginInfoApply();
        apply.username = username;
        apply.password = password;

        HttpRequestUtils.postJson("http://training.example/native/app/checkLogin", apply, new ResultCallback<TALoginInfoReply>(TALoginInfoReply.class, this)
        {
            @Override
            public void onSuccess(Response response, TALoginInfoReply result)
            {
                // isExist alone decides the outcome. Only a true value replaces the session.
                // Otherwise the server's message is toasted, nothing is stored, and any earlier
                // session stays as it was.
                if (result.isExist)
                {
                    LoginSession.setLoginInfo(result);
                    ActivityStack.startActivity(TALoginActivity.this.activity, TADYJYMainActivity.class);
                } else
                {
                    ToastUtils.show(result.message);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.actylogin_forgetpassword:
                ActivityStack.startActivity(activity, TAForgetPwdActivity.class);
                break;
            case R.id.actylogin_login:
                String username = usernameInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // Both values are trimmed first, so input made only of spaces counts as empty. In
                // that case no request is sent and a toast asks for the missing field.
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password))
                {
                    login(username, password);
                } else
                {
                    ToastUtils.show("请填写用户名或密码");
                }
                break;
        }
    }
}
