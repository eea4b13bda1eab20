/*
 * Binds table-of-contents entries into a recycler view. Each entry's level is its view type, and
 * the view type picks the row layout. Rows other than level 1 also show the entry's page plus the
 * resource's start offset.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanCatalogueReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class CatalogueAdapter extends BaseRecyclerAdapter<BookanCatalogueReply.Data> {
    /**
     * Supplies the start offset added to each entry's page; setUpData reads it for every row whose
     * level is not 1.
     */
    private ReaderResourceInfo resourceInfo;

    public CatalogueAdapter(ReaderResourceInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Level 1 gets its own layout; level 2 and any other level fall back to the second layout.
        int layout = R.layout.recycler_item_reader_catalague_2;
        if (viewType == 1)
            layout = R.layout.recycler_item_reader_catalague_1;
        else if (viewType == 2)
            layout = R.layout.recycler_item_reader_catalague_2;
        return layout;
    }

    @Override
    public int getItemViewType(int position) {
        BookanCatalogueReply.Data data = getItem(position);
        return data.level;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, BookanCatalogueReply.Data data) {
        TextView tv_name = getView(holder, R.id.tv_name);
        tv_name.setText(data.name);
        // Level-1 rows are bound without a page view, so the page lookup runs only for other
        // levels.
        if (viewType != 1) {
            TextView tv_page = getView(holder, R.id.tv_page);
            // A negative sum clears the text instead of showing it; e.g. page 2 with start -5
            // gives -3, so the page view stays empty.
            if (data.page + resourceInfo.start >= 0) {
                tv_page.setText(String.valueOf(data.page + resourceInfo.start));
            } else {
                tv_page.setText(null);
            }
        }
    }
}
