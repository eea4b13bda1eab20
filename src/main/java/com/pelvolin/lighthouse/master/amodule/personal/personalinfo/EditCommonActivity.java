/*
 * Edits one string field of the user detail object received in the "data" extra. The "attr_name"
 * extra names the field, which is found by reflection both to prefill the editor and to write the
 * new value. Save trims the input, rejects empty text, writes the value into the object and posts
 * the whole object through PersonalInfoActivity.updateUserDetail. On success the trimmed value is
 * returned under "data" with RESULT_OK. On error the field is set back to the value read at start.
 */
package com.pelvolin.lighthouse.master.amodule.personal.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.KeyboardUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.http.entity.HttpCommonReply;
import com.pelvolin.lighthouse.master.http.entity.UserDetailReply;
import com.zcolin.gui.ZKeyValueEditView;

import java.lang.reflect.Field;

import okhttp3.Response;

public class EditCommonActivity extends ToolbarActivity {
    private ZKeyValueEditView valueEdit;
    private UserDetailReply    userDetail;
    /**
     * Null when no declared field matches attr_name or when the field itself is null. In that case
     * the editor starts empty.
     */
    private String             originalValue;//原始值 如果提交失败 恢复为原始值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_common_edit);
        setToolbarTitle(getIntent().getStringExtra("title"));
        setRightText("保存");

        userDetail = getIntent().getParcelableExtra("data");
        if (userDetail == null) {
            ToastUtils.show("数据传递错误");
            // Without the object there is nothing to edit. The return keeps the rest of onCreate
            // from using a null userDetail.
            finish();
            return;
        }

        valueEdit = (ZKeyValueEditView) findViewById(R.id.zkeyvalue);
        valueEdit.setKeyText(getIntent().getStringExtra("title"));
        valueEdit.setValueHintText(getIntent().getStringExtra("hint"));
        // When no input_type extra is passed, it falls back to plain text input.
        valueEdit.getEtValue().setInputType(getIntent().getIntExtra("input_type", InputType.TYPE_CLASS_TEXT));
        originalValue = readActivityParams();
        if (originalValue != null) {
            valueEdit.setValueText(originalValue);
            // Places the cursor after the prefilled text.
            valueEdit.setSelection(originalValue.length());
        }
        KeyboardUtil.showKeyboardDelayed(App.context, valueEdit.getEtValue());
    }

    @Override
    protected void onRightButtonClick() {
        // Trimming means input made only of spaces counts as empty and is rejected.
        String value = valueEdit.getValueText().trim();
        if (value.length() > 0) {
            submitValue(value);
        } else {
            ToastUtils.show("字符不能为空!");
        }
    }


    //                                                      内部方法

    /**
     * @decription 返回要修改的字段的值
     */
    private String readActivityParams() {
        // getDeclaredFields covers only fields declared on the object's own class, not inherited
        // ones. The matching field must hold a String, because the value is cast to String.
        Field[] fields = userDetail.getClass().getDeclaredFields();
        String   fieldValue    = null;
        String   attributeName = getIntent().getStringExtra("attr_name");
        for (Field field : fields) {
            field.setAccessible(true);//使运行集中修改private字段成为可能
            if (field.getName().equals(attributeName)) {
                try {
                    System.out.println(field.getName() + ":" + field.get(userDetail));
                    fieldValue = (String) (field.get(userDetail));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return fieldValue;
    }

    /**
     * Writes by the same attr_name lookup as readActivityParams. If no field matches, nothing is
     * written.
     */
    private void setFieldValue(String fieldValue) {
        Field[] fields = userDetail.getClass().getDeclaredFields();
        String     attributeName = getIntent().getStringExtra("attr_name");
        for (Field field : fields) {
            field.setAccessible(true);//使运行集中修改private字段成为可能
            if (field.getName().equals(attributeName)) {
                try {
                    field.set(userDetail, fieldValue);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //提交Value
    private void submitValue(final String value) {
        // Writes the value into the object before the request because updateUserDetail builds its
        // body from the object's fields. For example, attr_name "name" puts the new value into the
        // posted name.
        setFieldValue(value);

        PersonalInfoActivity.updateUserDetail(this, userDetail, new ResultCallback<HttpCommonReply>(HttpCommonReply.class, this) {
            @Override
            public void onSuccess(Response response, HttpCommonReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, HttpCommonReply reply) {
                // PersonalInfoActivity reads this "data" extra to update the name it shows.
                setResult(Activity.RESULT_OK, new Intent().putExtra("data", value));
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Puts the field back to its starting value so the in-memory object matches what
                // was shown before editing.
                setFieldValue(originalValue);
            }
        });
    }

}
