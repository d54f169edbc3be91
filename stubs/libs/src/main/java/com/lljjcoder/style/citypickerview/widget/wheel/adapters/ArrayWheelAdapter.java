// Stand-in for CityPickerView (lljjcoder): the wheel adapter over a list; an item shows its toString() text.
package com.lljjcoder.style.citypickerview.widget.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ArrayWheelAdapter<T> {
    private final Context context;
    private final List<T> items;
    private int itemResourceId;
    private int itemTextResourceId;

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public int getItemsCount() {
        return items.size();
    }

    /** Inflates the item layout and puts the item's text into its text view (or the root, when that is a TextView). */
    public View getItem(int index, ViewGroup parent) {
        View view;
        TextView textView;
        if (itemResourceId != 0) {
            view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            textView = itemTextResourceId != 0 ? (TextView) view.findViewById(itemTextResourceId) : (TextView) view;
        } else {
            textView = new TextView(context);
            view = textView;
        }
        textView.setText(String.valueOf(items.get(index)));
        return view;
    }
}
