// Stand-in for the CC video demo's popup menu: a list of choices in a popup window below a view;
// a tap reports the chosen position and closes it.
package com.bokecc.sdk.mobile.demo.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class PopupSelector {

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    private Context context;
    private int background;
    private int selectedIndex;
    private String[] items = new String[0];
    private ItemSelectListener listener;
    private PopupWindow popupWindow;

    public PopupSelector(Context context, int background, int selectedIndex) {
        this.context = context;
        this.background = background;
        this.selectedIndex = selectedIndex;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        listView.setBackgroundResource(background);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_single_choice, items));
        if (selectedIndex >= 0 && selectedIndex < items.length) {
            listView.setItemChecked(selectedIndex, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
