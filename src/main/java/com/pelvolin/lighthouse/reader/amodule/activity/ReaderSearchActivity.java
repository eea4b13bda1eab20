/*
 * Search entry screen that offers a fixed row of hot tags, the stored search history newest first,
 * and a text field. Each search path ends in startSearch, which opens ReaderSearchResultActivity
 * with the query and the resource type this screen received as "data". History is reloaded in
 * onResume, so keywords saved by the result screen appear when the user comes back. Clearing
 * history deletes the stored rows and hides the tag row and the clear link together.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistory;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistoryDao;
import com.zcolin.gui.ZEditTextWithClear;
import com.zcolin.gui.ZTagLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ReaderSearchActivity extends ToolbarActivity {

    private ZTagLayout hotTagLayout;

    private ZTagLayout historyTagLayout;

    private TextView clearHistoryView;

    private ZEditTextWithClear searchEdit;

    /**
     * The resource type the caller passes as "data" (0, none, searches every type); it goes to the
     * result screen as "type".
     */
    private int searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_search);

        setToolbarTitle("\u641c\u7d22");
        // Read before the views are set up, because every search started here sends this value on;
        // onSaveInstanceState writes it back under the same "data" key.
        searchType = params.getInt("data");

        readActivityParams();
    }
	
	@Override
    protected void onResume() {
	    super.onResume();
	    // Runs on each return to this screen, so a keyword stored by a search in
	    // ReaderSearchResultActivity shows up without restarting the activity.
	    loadSearchHistory();
    }

    /**
     * Looks up the four views and fills the hot tags, then wires the keyboard search action, the
     * clear link and the search button.
     */
    private void readActivityParams() {
        hotTagLayout = (ZTagLayout) getView(R.id.tagview_hot);
        historyTagLayout = (ZTagLayout) getView(R.id.tagview_his);
        clearHistoryView = (TextView) getView(R.id.tv_clear_his);
        searchEdit = (ZEditTextWithClear) getView(R.id.et_search);

        bindZClickMethods();

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed; other actions return false so their
                // default handling runs. Input that is blank after trim is still consumed but
                // starts nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = v.getText().toString().trim();
                    if (query.length() > 0) {
                        startSearch(query);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every stored history row, then empties the tag row and hides the clear
                // link directly rather than querying the database again.
                DbManager.getInstance().deleteAll(ReaderSearchHistory.class);
                historyTagLayout.removeAllViews();
                clearHistoryView.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same trim-and-skip rule as the keyboard action, so input of only spaces trims to
                // an empty string and no search starts.
                String query = searchEdit.getText().toString().trim();
                if (query.length() > 0) {
                    startSearch(query);
                }
            }
        });
    }

    /**
     * The result screen reads the query from "data" and the type from "type".
     */
    private void startSearch(String query) {
        Intent i = new Intent(activity, ReaderSearchResultActivity.class);
        i.putExtra("type", searchType);
        i.putExtra("data", query);
        startActivity(i);
    }

    /**
     * Builds the fixed list of five hot keywords, in this order, and hands it to setHotTags.
     */
    private void bindZClickMethods() {
        ArrayList<String> tags = new ArrayList<>();
        tags.add("\u515a\u5efa");
        tags.add("\u793e\u4f1a\u4e3b\u4e49");
        tags.add("\u65b0\u95fb");
        tags.add("\u6218\u4e89");
        tags.add("\u519b\u4e8b");

        setHotTags(tags);
    }

    private void setHotTags(ArrayList<String> tags) {
        // Each keyword becomes one tag item in the shared style; the click listener is set before
        // the items are handed to the layout.
        ArrayList<ZTagLayout.c> items = new ArrayList<>();
        for (String str : tags) {
            items.add(hotTagLayout.a(str).a(str)
                                   .d(R.drawable.btn_reader_search_tabgview)
                                   .a(getResources().getColor(R.color.black_light_light))
                                   .c(getResources().getColor(R.color.black_light_light))
                                   .b(getResources().getColor(R.color.black_light_light)));

        }

        hotTagLayout.setOnTagClickListener(new ZTagLayout.a() {
            @Override
            public void a(int position, ZTagLayout.c itemBean) {
                // A tag whose stored value is null is ignored; otherwise its toString() is used as
                // the query.
                if (itemBean.a() != null) {
                    startSearch(itemBean.a().toString());
                }
            }
        });
        hotTagLayout.a(items);
    }

    private void loadSearchHistory() {
        List<ReaderSearchHistory> datas;
        try {
            // Reads every history row, newest timestamp first.
            QueryBuilder<ReaderSearchHistory> qb = DbManager.getInstance().queryBuilder(ReaderSearchHistory.class);
            qb.orderDesc(ReaderSearchHistoryDao.Properties.timestamp);

            datas = qb.list();
        }
        catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Any query failure is printed and replaced by an empty list, so the tag row is
            // emptied and the clear link hidden instead of the screen failing.
            datas = new ArrayList<>();
        }
        setHistoryTags(datas);
    }

    public void setHistoryTags(List<ReaderSearchHistory> tags) {
        historyTagLayout.a();
        ArrayList<ZTagLayout.c> items = new ArrayList<>();
        for (ReaderSearchHistory str : tags) {
            // Keywords are added in list order, so the most recent search comes first.
            items.add(historyTagLayout.a(str.getKeyword()).a(str.getKeyword())
                                      .d(R.drawable.btn_reader_search_tabgview)
                                      .a(getResources().getColor(R.color.black_light_light))
                                      .c(getResources().getColor(R.color.black_light_light))
                                      .b(getResources().getColor(R.color.black_light_light)));

        }

        historyTagLayout.setOnTagClickListener(new ZTagLayout.a() {
            @Override
            public void a(int position, ZTagLayout.c itemBean) {
                // Unlike the hot tags, only a non-null String value starts a search.
                if (itemBean.a() != null && itemBean.a() instanceof String) {
                    startSearch((String) itemBean.a());
                }
            }
        });
        historyTagLayout.a(items);

        // The clear link is visible exactly when at least one history row was loaded.
        if (tags.size() > 0) {
            clearHistoryView.setVisibility(View.VISIBLE);
        }
        else {
            clearHistoryView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("data", searchType);
        super.onSaveInstanceState(outState);
    }
}
