/*
 * Bottom dialog showing an array of strings through an ArrayAdapter. Data may be set before or
 * after onCreate: showData rebuilds the adapter whenever the list view exists. A row click goes to
 * the optional listener, and the dialog never closes itself.
 */
package com.norverio.esolar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norverio.esolar.R;

/**
 * Bottom list of strings to pick one from. The listener gets the picked row's position; the
 * caller reads the label back through getData and dismisses the dialog.
 */
public class ListDialog extends Dialog {
    private ListView listview;
    /**
     * Starts as an empty array, so the adapter is never built on null.
     */
    private String[] data = new String[0];
    private AdapterView.OnItemClickListener onItemClickListener;

    public ListDialog(Context context) {
        super(context, R.style.AppTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_list);
        // The input-method animation makes the dialog slide in from the bottom edge.
        getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        listview = findViewById(R.id.listview);
        listview.setVerticalScrollBarEnabled(false);
        showData();
        // The list keeps this wrapper, so a listener set or replaced after onCreate still receives
        // clicks. With no listener, clicks are ignored.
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
        // Returns the stored array itself, so callers read the label with getData()[position].
        return data;
    }

    public void setData(String[] data) {
        // A null array is ignored, so the previous rows stay.
        if (data != null) {
            this.data = data;
            showData();
        }
    }

    private void showData() {
        // Before onCreate there is no list view. The data waits in the field and onCreate shows
        // it.
        if (listview != null) {
            listview.setAdapter(new ArrayAdapter<>(getContext(), R.layout.view_string_item, R.id.tv_name, data));
        }
    }
}
