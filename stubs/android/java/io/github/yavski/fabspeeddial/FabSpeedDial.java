// Stand-in for the FabSpeedDial UI library (io.github.yavski.fabspeeddial, not available here): a small working
// replacement. A main floating action button; tapping it inflates the app:fabMenu menu, asks the listener
// (onPrepareMenu) and shows one labelled button per visible item, whose view id is the item's id. Tapping an item
// reports it (onMenuItemSelected) and closes the menu. app:fabGravity is accepted but the items always stack
// above the button.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenu;

import java.util.ArrayList;
import java.util.List;

public class FabSpeedDial extends LinearLayout {

    public interface MenuListener {
        boolean onPrepareMenu(NavigationMenu navigationMenu);

        boolean onMenuItemSelected(MenuItem menuItem);

        void onMenuClosed();
    }

    private final int menuRes;
    private final FloatingActionButton fab;
    private final List<View> itemViews = new ArrayList<>();
    private MenuListener menuListener;
    private boolean menuOpen;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial);
        menuRes = a.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0);
        a.recycle();

        setOrientation(VERTICAL);
        setGravity(Gravity.END);

        fab = new FloatingActionButton(context);
        // The main button's icon is fixed here, while the library takes it from the
        // app:fabDrawable attribute.
        fab.setImageResource(android.R.drawable.ic_input_add);
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuOpen)
                    closeMenu();
                else
                    openMenu();
            }
        });
        addView(fab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    private void openMenu() {
        NavigationMenu menu = new NavigationMenu(getContext());
        if (menuRes != 0)
            new MenuInflater(getContext()).inflate(menuRes, menu);
        if (menuListener != null && !menuListener.onPrepareMenu(menu))
            return;

        removeItemViews();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible())
                continue;
            // Each item is only a text label, without the item's icon or the small floating button
            // the library shows beside each title.
            TextView label = new TextView(getContext());
            label.setId(item.getItemId());
            label.setText(item.getTitle());
            label.setTextSize(14);
            label.setPadding(24, 12, 24, 12);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuListener != null)
                        menuListener.onMenuItemSelected(item);
                    closeMenu();
                }
            });
            itemViews.add(label);
            // items stack above the main button
            addView(label, getChildCount() - 1,
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        menuOpen = true;
    }

    public void closeMenu() {
        if (!menuOpen)
            return;
        menuOpen = false;
        removeItemViews();
        if (menuListener != null)
            menuListener.onMenuClosed();
    }

    private void removeItemViews() {
        for (View v : itemViews)
            removeView(v);
        itemViews.clear();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
