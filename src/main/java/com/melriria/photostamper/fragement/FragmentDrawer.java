/*
 * Navigation drawer fragment. onCreate loads the label strings and icon typed array into static
 * fields, and onCreateView builds the row list from them for a RecyclerView adapter. A touch
 * listener turns taps into calls on the host's DrawerItemListener. The host must call setUp, which
 * wires an ActionBarDrawerToggle to the toolbar and stores the drawer layout and view, and must
 * call setItemListener before any row is tapped, because the tap handler uses both. While the
 * discount flag is on, label 6 is left out and labelIndex maps rows back to label positions.
 */
package com.melriria.photostamper.fragement;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;
import com.melriria.photostamper.model.NavDrawerItem;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;

import ui.adapter.NavDrawerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment implements View.OnClickListener {

    /**
     * These fields are static and filled in onCreate, so getNavDrawerItems works only after an
     * instance's onCreate has run.
     */
    private static String[] navLabels = null;
    private static TypedArray navIcons = null;
    Context context;
    private RecyclerView recyclerView;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavDrawerAdapter adapter;
    private View drawerView;
    private DrawerItemListener itemListener;
    private ImageView facebookButton;

    /**
     * Builds one item per label and skips index 6 while discountEnabled is set, so 9 labels give 9
     * rows, or 8 with the discount on. Every item is handed the same icon typed array.
     */
    public static List<NavDrawerItem> getNavDrawerItems() {
        List<NavDrawerItem> items = new ArrayList<>();
        for (int i = 0; i < navLabels.length; i++) {
            if (i != 6 || !AppConstants.discountEnabled) {
                NavDrawerItem navItem = new NavDrawerItem();
                navItem.setTitle(navLabels[i]);
                navItem.setImg(navIcons);
                items.add(navItem);
            }

        }
        return items;
    }

    /**
     * The label index of a drawer row: while the discount hides label 6, rows from 6 on stand one
     * label further on.
     */
    public static int labelIndex(int row) {
        // For example, with the discount on, row 5 stays 5 and row 6 becomes 7, stepping over the
        // hidden label.
        return row >= 6 && AppConstants.discountEnabled ? row + 1 : row;
    }

    public void setUp(int fragmentid, DrawerLayout drawerlayout, final Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragmentid);
        drawerLayout = drawerlayout;


        // Invalidating the options menu on open and on close lets the activity rebuild its menu
        // for the new drawer state.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerlayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // Fades the toolbar as the drawer opens: slideOffset runs from 0 to 1, so alpha
                // goes from 1 down to 0.5, and is 0.75 when the drawer is half open.
                toolbar.setAlpha(1 - slideOffset / 2);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted so it runs after the current layout pass, when the drawer's open
        // state is settled and the toggle icon can match it.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {

                drawerToggle.syncState();
            }
        });


    }

    public void setItemListener(DrawerItemListener listener) {
        itemListener = listener;

    }

    @Override
    public void onClick(View v) {

        // Only the link icon has this fragment set as its click listener, so any other id does
        // nothing here.
        if (v.getId() == R.id.iv_facebook_navdrawer) {

            PhotoStamperUtils.openUrl(context, "https://www.facebook.com/example-page-000000000000000/");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navLabels = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
        // obtainTypedArray returns a resource that has to be released with recycle, which
        // onDestroy does.
        navIcons = getActivity().getResources().obtainTypedArray(R.array.user_nav_item_activity_images);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After recycle, the static navIcons must not be read again until the next onCreate
        // obtains a fresh array.
        navIcons.recycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Stored for onClick, which needs a context to open the link.
        context = getContext();

        PreferenceManager.getDefaultSharedPreferences(getContext());
        recyclerView = layout.findViewById(R.id.drawerList);
        facebookButton = layout.findViewById(R.id.iv_facebook_navdrawer);
        adapter = new NavDrawerAdapter(getActivity(), getNavDrawerItems());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onLongPress(View view, int position) {


            }

            @Override
            public void onItemClick(View view, int position) {

                // The listener switches on the label index, not the row.
                itemListener.onItemClick(view, labelIndex(position));

                // Closes the drawer after every tap, using the drawerLayout and drawerView stored
                // by setUp.
                drawerLayout.closeDrawer(drawerView);
            }
        }));
        facebookButton.setOnClickListener(this);
        return layout;
    }

    public interface ClickListener {
        void onItemClick(View view, int position);

        void onLongPress(View view, int position);
    }

    public interface DrawerItemListener {
        void onItemClick(View view, int position);
    }

    /**
     * Detects taps and long presses on rows without consuming touches. Taps are reported from
     * onInterceptTouchEvent and long presses from the gesture detector's own callback; both pass
     * the row's position under the touch.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {


        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the
                    // finger-up of a single tap, which is the condition onInterceptTouchEvent
                    // checks.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A touch that falls between rows has no child under it and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongPress(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(motionEvent)) {
                clickListener.onItemClick(child, recyclerView.getChildPosition(child));

            }
            // Returning false lets the RecyclerView keep the gesture and still scroll, so
            // onTouchEvent below is not called for this listener.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }
    }


}
