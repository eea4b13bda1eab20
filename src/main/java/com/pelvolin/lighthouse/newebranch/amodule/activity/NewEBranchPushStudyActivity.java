/*
 * Lets the user write a title and body, attach up to six local images, and post them as a study
 * note for their branch. Pressing the post button checks both fields and asks for confirmation. It
 * then uploads any selected images first. The addresses returned by that upload are joined with
 * commas and passed to the final JSON post, which also carries identity fields read from
 * UserSession. The image list imagePaths is given to PhotoGridAdapter, and handleImageAction adds
 * picked images to it or removes one from it. On a successful post the screen shows a toast and
 * finishes.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;
import com.pelvolin.lighthouse.common.stats.FilePicker;
import com.pelvolin.lighthouse.competition.widget.MyGridView;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.PhotoGridAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.UploadFilesApply;
import com.zcolin.gui.ConfirmDialog;
import com.zcolin.gui.ConfirmDialogBuilder;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class NewEBranchPushStudyActivity extends ToolbarActivity {
    private static final String TAG        = NewEBranchPushStudyActivity.class.getName();
    public static final  String TAG_NAME   = TAG;
    private              String type      = "1";
    private              String defaultText = "";

    private RelativeLayout rootLayout;
    private EditText       titleEdit;
    private EditText       contentEdit;
    private TextView       postButton;
    private MyGridView     imageGrid;

    private PhotoGridAdapter imageAdapter;

    /**
     * The same list instance is handed to PhotoGridAdapter, so adds and removes here change what
     * the grid shows once the adapter is told to refresh.
     */
    List<String> imagePaths = new ArrayList<>();
    /**
     * One slot handed to HttpRequestUtils.cancelRequests in onDestroy.
     */
    private String[] requestHandles = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_announcement);

        // Must run after setContentView, because it looks up views by id in that layout.
        readActivityParams();
    }

    /**
     * Sets the toolbar title, binds the form views, attaches the adapter over imagePaths and wires
     * the post button.
     */
    private void readActivityParams() {

        setToolbarTitle("发布心得体会");

        rootLayout = getView(R.id.rl_layout);
        titleEdit = getView(R.id.et_title);
        contentEdit = getView(R.id.et_content);
        postButton = getView(R.id.bt_post);
        imageGrid = getView(R.id.myGridView);

        imageAdapter = new PhotoGridAdapter(imagePaths, this);
        imageGrid.setAdapter(imageAdapter);

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindZClickMethods();
            }
        });
    }

    /**
     * Fields are read as typed, without trimming, so whitespace-only text counts as filled. The
     * title is checked first, so with both empty only the title toast appears. Nothing is uploaded
     * until the dialog's confirm button is pressed; both callbacks return true.
     */
    private void bindZClickMethods() {
        // Captured as finals so the confirm callback can pass the values read at click time.
        final String contentText = contentEdit.getText().toString();
        final String titleText   = titleEdit.getText().toString();
        if (!TextUtils.isEmpty(titleText)) {
            if (!TextUtils.isEmpty(contentText)) {
                ConfirmDialogBuilder.create(activity).setMessage("信息提交后将在本支部内显示").setConfirmText("确认提交").setCancelText("再改改").setCancelCallback(new ConfirmDialog.CancelCallback() {
                    @Override
                    public boolean onCancel() {
                        return true;
                    }
                }).setConfirmCallback(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public boolean onConfirm() {
                        uploadImagesThenSubmit(contentText, titleText);
                        return true;
                    }
                }).show();
            } else {
                ToastUtils.show("您还未填写内容");
            }
        } else {
            ToastUtils.show("您还未填写标题");
        }

    }

    /**
     * With no images the note is posted directly with null addrs, so the addrs parameter is left
     * out. Otherwise each path becomes one multipart file, sent along with pathType "1".
     */
    private void uploadImagesThenSubmit(final String content, final String title) {
        if (imagePaths == null || imagePaths.size() == 0) {
            submitStudy(content, title, null);
            return;
        }

        Map<String, File> ms = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        // Keys follow list order, e.g. two images give "file0" and "file1".
        for (int i = 0; i < imagePaths.size(); i++) {
            ms.put("file" + i, new File(imagePaths.get(i)));
        }
        params.put("pathType", "1");
        String url = "https://branch-service.example/native/app/uploadFiles";

        HttpHeaderUtil.uploadFiles(url, ms, params, new ResultCallback<UploadFilesApply>(UploadFilesApply.class, this) {
            @Override
            public void onSuccess(Response response, UploadFilesApply uploadFilesApply) {
                // Each address is followed by a comma and the last one is cut off, e.g. addresses
                // a and b give "a,b," and then "a,b".
                String imgUrls = "";
                for (int i = 0; i < uploadFilesApply.files.size(); i++) {
                    imgUrls = imgUrls + uploadFilesApply.files.get(i).address + ",";
                }
                String substring = imgUrls.substring(0, imgUrls.length() - 1);

                // The note is posted only after the upload succeeds; on an upload error the base
                // ResultCallback handles it and nothing is posted.
                submitStudy(content, title, substring);
            }

            @Override
            public void onError(int a, String b) {
                super.onError(a, b);
            }
        });

    };

    /**
     * An empty or null addrs leaves the key out. All other fields are always sent, with the author
     * and branch data taken from UserSession at call time.
     */
    private void submitStudy(String content, String title, String addrs) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(addrs)) {
            params.put("addrs", addrs);
        }
        params.put("experienceContent", content);
        params.put("experienceTitle", title);//心得主题
        params.put("branchId", UserSession.getOrgId());//支部id
        params.put("personnelName", UserSession.getName());//人员姓名
        params.put("personnelPicture", UserSession.getUserImg());//人员图片
        params.put("orgCode", UserSession.getOrgCode());//组织code
        params.put("createBy", UserSession.getUsername());//创建者
        params.put("branchName", UserSession.getBranch());//支部名称
        String url = "https://branch-service.example/native/app/study/add";
        // Only success is overridden, so failures fall to ResultCallback's default handling and
        // the screen stays open.
        HttpHeaderUtil.postJson(url, params, new ResultCallback<BaseReplyBean85>(BaseReplyBean85.class) {
            @Override
            public void onSuccess(Response response, BaseReplyBean85 baseReplyBean85) {
                ToastUtils.show("发布成功");
                finish();

            }
        });

    };

    /**
     * "add" opens the image picker, and "del" removes the entry at position, which must be a valid
     * index into imagePaths. Any other action does nothing. When the grid has one column the pick
     * limit is 6. Otherwise it is 6 minus the images already chosen, e.g. with 2 chosen the picker
     * allows 4 more.
     */
    public void handleImageAction(String action, int position) {
        if (TextUtils.equals(action, "add")) {
            if (imageGrid.getNumColumns() == 1) {
                FilePicker.selectImages(activity, 6,
                    new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            // A cancelled pick or missing data leaves the list unchanged; picked
                            // paths are appended and setPhotos refreshes the grid.
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                List<String> results = Matisse.obtainPathResult(data);
                                imagePaths.addAll(results);
                                imageAdapter.setPhotos(imagePaths);
                            }
                        }
                    });
            } else {
                FilePicker.selectImages(activity, 6 - imagePaths.size(),
                    new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                List<String> results = Matisse.obtainPathResult(data);
                                imagePaths.addAll(results);
                                imageAdapter.setPhotos(imagePaths);
                            }
                        }
                    });
            }

        } else if (TextUtils.equals(action, "del")) {
            imagePaths.remove(position);
            imageAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        // Pending requests are cancelled before the activity is torn down, so their callbacks do
        // not touch destroyed views.
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }
}
