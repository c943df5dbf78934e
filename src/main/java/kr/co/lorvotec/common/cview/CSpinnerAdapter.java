/*
 * String spinner adapter that treats the last element of the list as a hint. getCount leaves that
 * element out, so it never shows in the dropdown, while getView shows it as the hint of the text
 * view when the selection points at that index. Both views reuse convertView when one is given,
 * centre their text and apply FontManager's setB666666.
 */
package kr.co.lorvotec.common.cview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import kr.co.lorvotec.common.manager.FontManager;

public class CSpinnerAdapter extends ArrayAdapter<String> {
    Context mContext;

    /**
     * The same list that was given to ArrayAdapter, read directly by index in both views.
     */
    List<String> items;

    public CSpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        items = objects;
        this.mContext = context;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(
                    android.R.layout.simple_spinner_dropdown_item,
                    parent, false);
        }

        // android.R.id.text1 is the text view inside the platform spinner item layouts.
        TextView tv = convertView.findViewById(android.R.id.text1);
        tv.setText(items.get(position));
        tv.setGravity(Gravity.CENTER);
        new FontManager(mContext).setB666666(tv);

        return convertView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(
                    android.R.layout.simple_spinner_item,
                    parent, false);
        }

        // Example: for items A, B, C, Pick, getCount returns 3, so setSelection(3) arrives here
        // with position 3. The text is cleared and Pick is shown as the hint. Pick is read through
        // getItem, which is not limited by the reduced count.
        if (position == getCount()) {
            TextView tv = convertView.findViewById(android.R.id.text1);
            tv.setText("");
            tv.setHint(getItem(position)); //"Hint to be displayed"
            tv.setGravity(Gravity.CENTER);
            new FontManager(mContext).setB666666(tv);
        } else {
            TextView tv = convertView.findViewById(android.R.id.text1);
            tv.setText(items.get(position));
            tv.setGravity(Gravity.CENTER);
            new FontManager(mContext).setB666666(tv);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // the last item is used as the hint and is not counted
        return super.getCount() - 1;
    }

}
