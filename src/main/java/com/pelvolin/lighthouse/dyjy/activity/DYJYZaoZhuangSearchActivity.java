/*
 * Collects search criteria for one of three subjects and opens the result screen with them.
 * onCreate reads subjectId from the base class's params and picks the toolbar title, the
 * type-field label and the endpoint that lists the type options. A click on the type field fetches
 * those options and shows a picker, and the id of the chosen entry is kept in allId. The two date
 * fields open date pickers that write yyyy-MM-dd text. The search button packs the field texts,
 * allId and subjectId into a bundle for DYJYZaoZhuangSearchResultActivity.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.dyjy.http.entity.SearchTypeReply;
import com.zcolin.gui.c.b;
import com.zcolin.gui.e;
import com.zcolin.gui.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * des:枣庄搜索界面
 */
public class DYJYZaoZhuangSearchActivity extends ToolbarActivity {

    private TextView titleView;//上面显示标题
    private TextView typeView;//选择各个标签
    private TextView timeTypeView;//选择时间标签
    private TextView startTimeView;//求时间的开始时间
    private TextView endTimeView;//求时间的结束时间
    private EditText keywordView;//求关键字的输入栏
    private Button searchButton;//搜索按钮
    private RelativeLayout bottomLayout;
    private String listUrl;
    private String subjectTitle;
    private String subjectId;
    /**
     * Query parameters for the type-list request, built in onCreate: they hold columnId only for
     * ct-002 and are otherwise empty.
     */
    private Map<String, String> params;
    /**
     * Id of the entry last chosen in the type picker; it stays empty until a choice is made.
     */
    private String allId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_zaozhuang_search);
        initViews();
        subjectId = super.params.getString("subjectId");

        // Without a subject id there is no endpoint or title to use, so the screen closes right
        // away.
        if (subjectId == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
        } else {
            params = new HashMap<>();//新建一个HashMap用来存储请求参数，我们接下来需要发送请求

            // ct-001 and ct-003 share the manufacturer list endpoint and the "制作单位" label. Only
            // ct-002 uses the program-type endpoint and sends its own id as columnId. Any other id
            // leaves listUrl and subjectTitle null.
            if ("ct-001".equals(subjectId)) {
                subjectTitle = "党建时空";
                titleView.setText("制作单位");
                listUrl = "http://edu-portal.example/zaozhuang-xczx/manufacture/manufactureList";
            } else if ("ct-002".equals(subjectId)) {
                subjectTitle = "乡村振兴课堂";
                titleView.setText("节目分类");
                listUrl = "http://edu-portal.example/zaozhuang-xczx/programType/programTypeList";
                params.put("columnId", subjectId);
            } else if ("ct-003".equals(subjectId)) {
                subjectTitle = "精品课件";
                titleView.setText("制作单位");
                listUrl = "http://edu-portal.example/zaozhuang-xczx/manufacture/manufactureList";
            }

            setToolbarTitle(subjectTitle);
        }


    }

    /**
     * 按钮监听事件处理 搜索按钮被点击，或者来选取搜索内容的按钮按下的时候
     * 在这里面进行了按钮方式的选择
     */
    @ZClick({
            // Clicks on all four views arrive here and are told apart by view id in the switch
            // below.
            R.id.tv_type_list, R.id.tv_start_time, R.id.tv_end_time, R.id.bt_search})
    public void onBtSearchClick(View v) {

        switch (v.getId()) {
            case R.id.tv_type_list://点击了选择按钮，先从网络上有数据的获取数据然后再筛选
                // The options are fetched again on every click, using the listUrl and params set
                // in onCreate.
                HttpRequestUtils.get(listUrl, params, new ResultCallback<SearchTypeReply>(SearchTypeReply.class) {

                    @Override
                    public void onSuccess(final Response response, final SearchTypeReply reply) {
                        handleResult(response, reply);
                    }


                    public void handleResult(Response response, final SearchTypeReply reply) {
                        // An empty list shows the "暂无" toast instead of an empty picker.
                        if (reply.data.size() != 0) {
                            final ArrayList<String> labels = new ArrayList<>();
                            // The label field depends on the subject: programName for ct-002,
                            // matching the program-type endpoint, and manufacture otherwise.
                            // Labels keep the server's order, so picker index i maps back to
                            // reply.data.get(i).
                            for (SearchTypeReply.DataBean dataBean : reply.data) {
                                if ("ct-002".equals(subjectId)) {
                                    labels.add(dataBean.programName);
                                } else {
                                    labels.add(dataBean.manufacture);
                                }

                            }
                            new e(activity).a("请选择").a(labels).a(new b<Integer>() {


                                @Override
                                public boolean a(Integer integer) {
                                    // The picked index points to the same element in reply.data,
                                    // so its id is stored while its label is shown in the type
                                    // field.
                                    allId = reply.data.get(integer).id;
                                    typeView.setText(labels.get(integer).toString());
                                    return false;
                                }
                            }).show();

                        } else {
                            ToastUtils.show("暂无");
                        }
                    }
                });

                break;
            case R.id.tv_start_time: {
                new g(activity).
                        a("开始时间").
                        a(new g.b() {

                            @Override
                            public void a(int year, int month, int day) {
                                // Month and day are zero-padded, so month 5 and day 7 appear as
                                // "05" and "07" after the year.
                                startTimeView.setText(year + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day));
                            }
                        }).show();
            }
            break;
            case R.id.tv_end_time: {
                new g(activity).
                        a("结束时间").
                        a(new g.b() {
                            // 主要方法，通过年月日监听选取结果
                            @Override
                            public void a(int year, int month, int day) {
                                endTimeView.setText(year + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day));
                            }
                        }).show();
            }
            break;
            case R.id.bt_search: {

                // Each value is trimmed, so a field holding only spaces is sent as an empty
                // string.
                String typeStr = typeView.getText().toString().trim();
                String startTimeStr = startTimeView.getText().toString().trim();
                String endTimeStr = endTimeView.getText().toString().trim();
                String keyword = keywordView.getText().toString().trim();
                Bundle bundle = new Bundle();
                bundle.putString("startTime", startTimeStr);
                bundle.putString("endTime", endTimeStr);
                bundle.putString("keyword", keyword);
                // When nothing was picked, the result screen receives "" rather than a missing
                // key.
                bundle.putString("allId", TextUtils.isEmpty(allId) ? "" : allId);
                bundle.putString("subjectId", subjectId);
                // The bundle goes under the key "data", which the result activity reads with
                // getBundleExtra("data").
                ActivityStack.startActivityWithBundle(activity, DYJYZaoZhuangSearchResultActivity.class, "data", bundle);

            }
        }

    }

    private String formatTwoDigits(int number) {
        // "%02d" pads to at least two digits: 3 gives "03", and 12 stays "12".
        return String.format("%02d", number);
    }

    /**
     * 从左上角开始遍历找界面组件
     */
    private void initViews() {
        titleView = (TextView) findView(R.id.tv_type_title);
        typeView = (TextView) findView(R.id.tv_type_list);
        timeTypeView = (TextView) findView(R.id.tv_type_time);
        startTimeView = (TextView) findView(R.id.tv_start_time);
        endTimeView = (TextView) findView(R.id.tv_end_time);
        keywordView = (EditText) findView(R.id.et_keyword);
        searchButton = (Button) findView(R.id.bt_search);
        // Routes clicks on the type field to onBtSearchClick through a method reference.
        typeView.setOnClickListener(this::onBtSearchClick);
        bottomLayout = (RelativeLayout) findView(R.id.rl_bottom);


    }


}
