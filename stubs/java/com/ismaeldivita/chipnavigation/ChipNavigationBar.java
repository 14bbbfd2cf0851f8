// Stand-in for com.ismaeldivita:chip-navigation-bar, which no registry here serves: a small working
// bottom bar. It shows the items of the menu resource given as app:cnb_menuResource, one chip each;
// a tap on a chip or setItemSelected(id, true) marks that chip and tells the listener its id.
package com.ismaeldivita.chipnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class ChipNavigationBar extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }

    private OnItemSelectedListener listener;

    public ChipNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChipNavigationBar);
        int menuRes = a.getResourceId(R.styleable.ChipNavigationBar_cnb_menuResource, 0);
        a.recycle();
        Menu menu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            final int id = menu.getItem(i).getItemId();
            // Each chip is plain text with only the item's title, marked by a fixed background
            // color when selected; the library's chips show the item's icon, and the selected chip
            // expands to show its title.
            TextView chip = new TextView(context);
            chip.setId(id);
            chip.setText(menu.getItem(i).getTitle());
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(0, 24, 0, 24);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelected(id, true);
                }
            });
            addView(chip, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemSelected(int id, boolean selected) {
        for (int i = 0; i < getChildCount(); i++) {
            View chip = getChildAt(i);
            boolean este = chip.getId() == id && selected;
            chip.setSelected(este);
            chip.setBackgroundColor(este ? Color.parseColor("#E50914") : Color.TRANSPARENT);
        }
        if (selected && listener != null) {
            listener.onItemSelected(id);
        }
    }
}
