/*
 * Tracks a weighted username length as the user types and reports the total to a callback as over
 * the maximum, under the minimum or in range. Each character in the regex range weighs two and
 * every other character weighs one. Insertions push their weight onto a list, and deletions pop
 * the last entry and sum what remains, so the total follows the order of edits rather than
 * rereading the field. Text passes through unaltered, because the filter only measures.
 */
package com.norverio.esolar.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.norverio.esolar.ui.callback.GetUserNameLengthCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameLengthFilter implements InputFilter {

    String regEx = "[\u4e00-\u9fa5]";

    boolean isChinese;

    int length = 0;

    /**
     * Weights of earlier insertions, as units of 2 for an even weight or a single 1 for an odd
     * one; deletions pop from the end.
     */
    List<Integer> list = new ArrayList<Integer>();

    private int mCount;

    int temp;

    int MAX_EN;

    int MIN_EN;

    Context mContext;

    EditText mEtUsername;

    public void setUserNameLengthCallBack(GetUserNameLengthCallBack getUserNameLengthCallBack) {
        mGetUserNameLengthCallBack = getUserNameLengthCallBack;
    }

    GetUserNameLengthCallBack mGetUserNameLengthCallBack;

    public NameLengthFilter(Context context, EditText etUsername, int MAX_EN, int MIN_EN) {
        this.MAX_EN = MAX_EN;
        this.MIN_EN = MIN_EN;
        this.mContext = context;
        this.mEtUsername = etUsername;
        list.clear();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Weight is the length plus the number of range characters, so "ab" weighs 2 and one range
        // character also weighs 2. Here mCount is the pre-edit field plus the insertion.
        int destCount = dest.toString().length() + getChineseCount(dest.toString());
        int sourceCount = source.toString().length() + getChineseCount(source.toString());
        mCount = destCount + sourceCount;

        // An even weight is stored as (weight / 2 - 1) entries of 2 followed by one more 2, so a
        // two-character Chinese paste of weight 4 adds [2, 2] and the list sums to the weight.
        if (sourceCount != 0 && sourceCount % 2 == 0) {
            temp = sourceCount;
            if (sourceCount >= 2) {
                length = sourceCount / 2 - 1;
            }

            for (int i = 0; i < length; i++) {
                list.add(2);
            }
            list.add(2);
        } else if (sourceCount != 0 && sourceCount % 2 == 1) {
            temp = sourceCount;
            list.add(1);
        }
        // An empty source means a deletion: the last stored weight is dropped and the total is
        // rebuilt from the list, ignoring dest. Typing a, b, then one range character gives [1, 1,
        // 2], and deleting it leaves 2.
        if (mCount >= 0 && sourceCount == 0) {

            if (list.size() > 0) {
                list.remove(list.size() - 1);

                int temp = 0;
                for (int i = 0; i < list.size(); i++) {
                    temp = temp + list.get(i);
                }
                mCount = temp;
            } else {
                mCount = 0;
                return "";
            }
        }
        // The callback is used without a null check, so setUserNameLengthCallBack must run before
        // any input reaches the filter.
        if (mCount > MAX_EN) {
            mGetUserNameLengthCallBack.over(mCount);
        } else if (mCount < MIN_EN) {
            mGetUserNameLengthCallBack.less(mCount);
        } else {
            mGetUserNameLengthCallBack.other(mCount);
        }
        return source;
    }

    private int getChineseCount(String str) {
        int count = 0;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        while (m.find()) {
            isChinese = true;
            // The pattern has no groups, so groupCount is 0 and each match adds exactly one,
            // giving the number of range characters.
            for (int i = 0; i <= m.groupCount(); i++) {
                count = count + 1;
            }
        }
        return count;
    }

}
