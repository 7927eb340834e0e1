/*
 * Shows a titled list of checkbox rows whose states live in a boolean array from the caller,
 * edited in place as rows are tapped. With needSelectAll set, row 0 acts as select-all or
 * clear-all, and unchecking any other row clears row 0. Otherwise a new check is refused with a
 * toast once maxCheckedCount rows are already checked. Confirm hands the same array to the
 * listener. setData and setTitle need the views and adapter built in onCreate, so they must follow
 * show().
 */
package com.norverio.esolar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norverio.esolar.AppContext;
import com.norverio.esolar.R;
import com.norverio.esolar.helper.OnCheckedChangedListener;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.utils.ViewUtils;

public class CheckboxListDialog extends Dialog {
    private Button tv_confirm;
    private TextView tv_title;
    private ListView listview;
    private PopListAdapter adapter;

    private boolean needSelectAll;
    /**
     * Defaults to 3 with the app's stock message; setMaxCheckedToast replaces both, and the
     * message is formatted with the count as its only argument.
     */
    private int maxCheckedCount = 3;
    /**
     * Read through AppContext at construction time, so the application instance must already
     * exist.
     */
    private String maxCheckedToast = AppContext.getInstance().getString(R.string.year_can_check_more_than);
    private boolean[] checkList;
    private OnCheckedChangedListener onCheckedChangedListener;

    public CheckboxListDialog(Context context) {
        super(context, R.style.AppTheme_Dialog);
    }

    public void setNeedSelectAll(boolean needSelectAll) {
        this.needSelectAll = needSelectAll;
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_checkbox_list);
        getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_title = findViewById(R.id.tv_title);
        listview = findViewById(R.id.listview);
        listview.setVerticalScrollBarEnabled(false);

        adapter = new PopListAdapter();
        listview.setAdapter(adapter);
        //复选的按钮点击后执行
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The listener is called without a null check and the dialog stays open; it
               // receives the live array that the rows edit.
               onCheckedChangedListener.onChanged(checkList);
            }
        });
    }


    public void setTitle(String title) {
        tv_title.setText(title);
    }


    public void setMaxCheckedToast(String maxCheckedToast, int maxCheckedCount) {
        this.maxCheckedCount = maxCheckedCount;
        this.maxCheckedToast = maxCheckedToast;
    }

    public String[] getData() {
        return adapter.getData();
    }

    /**
     * The array is kept by reference and must be at least as long as data, since getView indexes
     * it by position. A null data leaves both the labels and the states unchanged.
     */
    public void setData(String[] data, boolean[] checkList) {
        if (data != null) {
            adapter.setData(data);
            this.checkList = checkList;
        }
    }

    private class PopListAdapter extends BaseAdapter {
        private String[] data = new String[0];
        private LayoutInflater mInflater = LayoutInflater.from(getContext());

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
            // Ids come from each label's hash, so duplicate labels share an id.
            return data[position].hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String name = data[position];
            if (convertView == null || convertView.getTag() == null) {
                convertView = mInflater.inflate(R.layout.view_string_item2, parent, false);
            }

            final CheckBox cb_name = (CheckBox) ViewUtils.get(convertView, R.id.cb_name);
            final TextView tv_name = (TextView) ViewUtils.get(convertView, R.id.tv_name);

            tv_name.setText(name);
            cb_name.setChecked(checkList[position]);
            cb_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The CheckBox has already toggled when the click arrives, so checked holds
                    // the new state.
                    boolean checked = cb_name.isChecked();
                    //选中
                    if (checked) {
                        // Select-all sets every state and skips the maximum-count test below.
                        if (needSelectAll && position == 0) {//第一项：全选
                            for (int i = 0; i < checkList.length; i++) {
                                checkList[i] = true;
                            }
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        // Counts states as they were before this click, row 0 included. With the
                        // default of 3 and two rows checked, a third check passes (2 < 3), while a
                        // fourth is refused (3 >= 3): the box is unticked and its state stays
                        // false.
                        int checkedCount = 0;
                        for (int i = 0; i < checkList.length; i++) {
                            if (checkList[i]) {
                                checkedCount++;
                            }
                        }
                        if (checkedCount >= maxCheckedCount) {
                            Utils.toast(String.format(maxCheckedToast, maxCheckedCount));
                            cb_name.setChecked(false);
                            return;
                        }
                    } else {
                        if (needSelectAll) {
                            if (position == 0) {//第一项：全不选
                                for (int i = 0; i < checkList.length; i++) {
                                    checkList[i] = false;
                                }
                                adapter.notifyDataSetChanged();
                                return;
                            }
                                // Unchecking any other row also clears row 0, so select-all no
                                // longer shows as ticked after the refresh.
                                checkList[0] = false;
                                adapter.notifyDataSetChanged();
                        }
                    }
                    // Reached for an accepted check or a plain uncheck; the tapped box already
                    // shows its state, so no refresh follows.
                    checkList[position] = checked;
                }
            });
            return convertView;
        }
    }
}
