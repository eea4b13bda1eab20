/*
 * Shows the signed-in user's profile, lets the user change the name and head image, and offers
 * logout. onCreate binds the views and then fetches the profile. userDetail stays null until that
 * reply arrives, and the click handlers ignore taps until then. Name edits go to
 * EditCommonActivity, and the returned value is copied into userDetail. A new head image goes
 * through a chain: pick a file, crop it, save the bitmap, upload the file, then post the updated
 * profile. The static updateUserDetail sends the name, image and phone, and EditCommonActivity
 * uses it too.
 */
package com.pelvolin.lighthouse.master.amodule.personal.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.BitmapUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.stats.FilePicker;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.common.storage.StoragePaths;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.http.entity.UploadFileReply;
import com.pelvolin.lighthouse.master.http.entity.UserDetailApply;
import com.pelvolin.lighthouse.master.http.entity.UserDetailReply;
import com.zcolin.gui.ZKeyValueView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.List;

import okhttp3.Response;

public class PersonalInfoActivity extends ToolbarActivity implements View.OnClickListener {
    private RelativeLayout headIconLayout;
    private ImageView      headIconView;
    private TextView       logoutButton;

    private ZKeyValueView nameView;
    private ZKeyValueView telView;
    private TextView      branchView;

    /**
     * Set only by the fetch reply. Until then it is null, and the click handlers check for that.
     */
    private UserDetailReply userDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo);
        setToolbarTitle("个人信息");

        bindZClickMethods();
        // Views are bound first because the fetch reply calls showUserInfo, which writes into
        // them.
        readActivityParams();
    }

    /**
     * @decription 绑定事件
     */
    private void bindZClickMethods() {
        nameView = (ZKeyValueView) findView(R.id.zkeyvalue_name);
        headIconLayout = (RelativeLayout) findView(R.id.rl_headicon);
        headIconView = (ImageView) findView(R.id.iv_headicon);
        telView = (ZKeyValueView) findView(R.id.zkeyvalue_tel);
        logoutButton = (TextView) findView(R.id.tv_login_out);
        branchView = (TextView) findView(R.id.tv_branchname);

        nameView.setOnClickListener(this);
        headIconLayout.setOnClickListener(this);
        telView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        // The same isNotDomainUser check also gates the avatar save in handleCropResult.
        logoutButton.setVisibility(UserSession.isNotDomainUser() ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        nameView.setValueText(userDetail.name);
        // Loads the image URL into the head icon, with icon_headview_def passed as the default
        // drawable.
        ImageLoader.load(this, userDetail.user_img, headIconView, R.drawable.icon_headview_def);
        telView.setValueText(userDetail.phone);
        branchView.setText(userDetail.branch);
    }


    /**
     * 获取用户信息
     */
    public void readActivityParams() {
        // Fetches the profile. No onError is overridden here, so after a failed fetch userDetail
        // stays null and the edit taps do nothing.
        HttpHeaderUtil.get("https://mobile.portal.example/app/getuser.jspx", new ResultCallback<UserDetailReply>(UserDetailReply.class, this) {
            @Override
            public void onSuccess(Response response, UserDetailReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, UserDetailReply reply) {
                userDetail = reply;
                showUserInfo();
            }
        });
    }

    /**
     * @decription 选择图片
     */
    private void pickImage() {
        FilePicker.pick(activity, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> pathList = Matisse.obtainPathResult(data);
                    // Only the first selected path is cropped.
                    if (pathList != null && pathList.size() > 0) {
                        Uri uri = Uri.fromFile(new File(pathList.get(0)));
                        cropImage(uri);
                    }
                }
            }
        });
    }


    /**
     * @decription 裁剪图片
     */
    private void cropImage(Uri uri) {
        // Requests a square crop (aspect 1:1) sized 80dp per side in pixels. return-data asks for
        // the bitmap back in the result extras under "data".
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", DensityUtils.dp2px(this, 80.0F));
        intent.putExtra("outputY", DensityUtils.dp2px(this, 80.0F));
        intent.putExtra("return-data", true);
        startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleCropResult(data);
                }
            }
        });
    }

    /**
     * @decription 保存裁剪后的头像并上传
     */
    private void handleCropResult(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // For domain users the cropped image is dropped before anything is saved or uploaded.
            if (!UserSession.isNotDomainUser()) {
                return;
            }

            //save bitmap to file
            Bitmap bitmap = bundle.getParcelable("data");
            // The path is the cache directory plus the user id and ".jpg". For example, user_id 42
            // gives cacheDir + "42.jpg", which is overwritten on each change.
            String bitMapPath = StoragePaths.cacheDir + UserSession.getUser().user_id + ".jpg";
            BitmapUtil.saveBitmap(bitmap, bitMapPath);

            uploadAvatar(bitMapPath);
        }
    }

    private void uploadAvatar(String bitMapPath) {
        // Kept so the old URL can be restored if the profile update after the upload fails.
        final String originPic = userDetail.user_img;

        HttpHeaderUtil.uploadFile("https://mobile.portal.example/app/uploadfiles.jspx", "file", new File(bitMapPath), new ResultCallback<UploadFileReply>(UploadFileReply.class, this) {
            @Override
            public void onSuccess(Response response, UploadFileReply reply) {
                handleReply(response, reply);
            }

            public void handleReply(Response response, UploadFileReply reply) {
                // The uploaded file's URL goes into userDetail first, because updateUserDetail
                // posts user_img from that object.
                userDetail.user_img = reply.file_url;//更新头像
                updateUserDetail(PersonalInfoActivity.this, userDetail, new ResultCallback<BaseReplyBeanMaster>(BaseReplyBeanMaster.class, PersonalInfoActivity.this) {
                    @Override
                    public void onSuccess(Response response, BaseReplyBeanMaster updateReply) {
                        showUserInfo();
                        // Copies the new URL into the session's user object as well, so it matches
                        // the saved profile.
                        UserSession.getUser().user_img = userDetail.user_img;//修改用户对象头像

                        // Tells the calling screen that profile data changed.
                        setResult(Activity.RESULT_OK);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        // Reverts the local image URL because the profile post failed, even though
                        // the file was already uploaded.
                        userDetail.user_img = originPic;
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // An upload failure leaves userDetail unchanged, since the URL is only replaced on
                // success.
                super.onError(errorCode, errorMsg);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_headicon://头像图标
                // Taps are ignored until the profile fetch has filled userDetail.
                if (userDetail != null) {
                    pickImage();
                }
                break;
            case R.id.zkeyvalue_name:
                if (userDetail != null) {
                    Intent intent = new Intent(this, EditCommonActivity.class);
                    intent.putExtra("data", userDetail);
                    // attr_name selects which field of userDetail EditCommonActivity reads and
                    // writes by reflection.
                    intent.putExtra("attr_name", "name");
                    intent.putExtra("title", "姓名");
                    intent.putExtra("hint", "请输入姓名");
                    startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                // Applies the returned name locally instead of fetching the
                                // profile again.
                                userDetail.name = data.getStringExtra("data");
                                showUserInfo();
                            }
                        }
                    });
                }
                break;
            case R.id.zkeyvalue_tel:
                if (userDetail != null) {
                }
                break;
            case R.id.tv_login_out:
                //弹出对话框
                new com.zcolin.gui.b(this)
                        .a("提示")
                        .b("确定要退出登录么?")
                        .a(new com.zcolin.gui.c.c_2() {
                            @Override
                            public boolean a() {
                                // Removes the session cookie and logs the session out before
                                // returning RESULT_OK and closing, so the caller sees a logged-out
                                // state.
                                CookieManager.getInstance().removeSessionCookie();
                                UserSession.logout();
                                setResult(Activity.RESULT_OK);//退出登录
                                finish();
                                return true;
                            }
                        }).show();
                break;
        }
    }


    //                                                          公共方法

    /**
     * Description    修改用户信息
     */
    public static <T extends BaseReplyBeanMaster> void updateUserDetail(Activity activity, UserDetailReply userInfo, ResultCallback<T> callback) {
        // Only name, user_img and phone are sent, so callers must write the changed value into
        // userInfo before calling.
        UserDetailApply apply = new UserDetailApply();
        apply.name = userInfo.name;
        apply.user_img = userInfo.user_img;
        apply.phone = userInfo.phone;

        HttpHeaderUtil.post("https://mobile.portal.example/app/setuser.jspx", apply, callback);
    }

}
