package com.norverio.esolar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norverio.esolar.R;
import com.norverio.esolar.utils.ViewUtils;

/**
 * Bottom list of strings to pick one from. The listener gets the picked row's position; the
 * caller reads the label back through getData and dismisses the dialog.
 */
public class ListDialog extends Dialog {
    private ListView listview;
    private PopListAdapter adapter = new PopListAdapter();
    private AdapterView.OnItemClickListener onItemClickListener;

    public ListDialog(Context context) {
        super(context, R.style.AppTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_list);
        getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        listview = (ListView) findViewById(R.id.listview);
        listview.setVerticalScrollBarEnabled(false);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public String[] getData() {
        return adapter.getData();
    }

    public void setData(String[] data) {
        if (data != null) {
            adapter.setData(data);
        }
    }

    private class PopListAdapter extends BaseAdapter {
        private String[] data = new String[0];

        public String[] getData() {
            return data;
        }

        public void setData(String[] data) {
            this.data = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_string_item, parent, false);
            }
            TextView tv_name = (TextView) ViewUtils.get(convertView, R.id.tv_name);
            tv_name.setText(data[position]);
            return convertView;
        }
    }
}
