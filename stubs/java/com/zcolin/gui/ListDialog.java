// Stand-in for com.zcolin.gui.ListDialog (com.zcolin.gui library).
package com.zcolin.gui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;

import java.util.Arrays;
import java.util.List;

/** A list of texts to pick one from; the listener gets the index, and true closes the dialog. */
public class ListDialog extends c<ListDialog> {
    private final TextView titleView;
    private final ListView listView;
    private c.b<Integer> itemListener;

    public ListDialog(Context context) {
        super(context, R.layout.gui_dlg_list);
        titleView = c(R.id.dialog_tilte);
        listView = c(R.id.dialog_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemListener == null || itemListener.a(position)) {
                    cancel();
                }
            }
        });
    }

    public ListDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ListDialog setDataList(List<String> items) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        return this;
    }

    public ListDialog setDatas(String[] items) {
        return setDataList(Arrays.asList(items));
    }

    public ListDialog setOnItemClickListener(c.b<Integer> listener) {
        itemListener = listener;
        return this;
    }

    public ListDialog setOnItemClickListener(final BaseDialog.OnItemClickListener<Integer> listener) {
        return setOnItemClickListener(listener == null ? null : new c.b<Integer>() {
            @Override
            public boolean a(Integer position) {
                return listener.onItemClick(position);
            }
        });
    }

    public void display() {
        show();
    }
}
