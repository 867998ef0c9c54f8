/*
 * Builds each row of the recents list from a RecentItem and wires the row's icons to the owning
 * RecentActivity. On each call getView reuses or inflates a row, then attaches new touch listeners
 * that capture the current item or its enter_time key, so a recycled row acts on the item it now
 * shows. The star icon mirrors activity.getFavoriteKeyAdd and flips it through setFavoriteKeyAdd
 * with "+" or "-". The category and share icons call applyCategory and itemShare on release. Every
 * listener returns true, which consumes the whole touch.
 */
package com.evbelia.english.recents;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.image.download.ImageLoader;
import com.evbelia.english.R;

import java.util.ArrayList;

/**
 * List adapter for the recents list.
 */
final class RecentItemAdapter extends ArrayAdapter<RecentItem> {

    private final RecentActivity activity;
    public ImageLoader imageLoader;

    RecentItemAdapter(RecentActivity activity) {
        // Starts from an empty, growable list; rows appear only after items are added through the
        // ArrayAdapter methods.
        super(activity, R.layout.favorites_list_item, new ArrayList<RecentItem>());
        this.activity = activity;

        imageLoader = new ImageLoader(super.getContext());

    }

    public synchronized void applyCategory(String sLcTimeStamp) {}

    public synchronized void itemShare(RecentItem item) {}

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused only when it is a LinearLayout; otherwise a new row is
        // inflated with attachToRoot false, which leaves the list to attach it.
        if (!(view instanceof LinearLayout)) {
            view = LayoutInflater.from(activity).inflate(R.layout.favorites_list_item, parent, false);
        }
        final RecentItem item = getItem(position);

        final String sLcTimeStamp = item.getEnterTime();

        LinearLayout llFavoritesListOneUnit = (LinearLayout) view.findViewById(R.id.llFavoritesListOneUnit);
        // Returning true consumes the whole gesture, so no click listener on the row fires.
        // ACTION_UP and ACTION_CANCEL set the background back to white.
        llFavoritesListOneUnit.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                try {
                    if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                        // ACTION_DOWN highlights the row. Any exception in the handler is caught
                        // and dropped, and the touch is still consumed.
                        view.setBackgroundColor(Color.parseColor("#FF99FFFF"));
                    }
                    if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL || event.getAction() == android.view.MotionEvent.ACTION_UP) {
                        view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    }

                } catch (Exception ex) {
                }
                return true;
            }
        });

        ImageView ivUnitFavoritesMain = (ImageView) view.findViewById(R.id.ivUnitFavoritesMain);
        ivUnitFavoritesMain.setScaleType(ImageView.ScaleType.FIT_XY);
        ivUnitFavoritesMain.setAdjustViewBounds(true);
        ivUnitFavoritesMain.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

        final ImageView ibFavoritesFavorites = (ImageView) view.findViewById(R.id.ibFavoritesFavorites);
        ibFavoritesFavorites.setVisibility(View.VISIBLE);

        // The star is set from the activity on each bind, so a recycled row never keeps the
        // previous item's star.
        if (activity.getFavoriteKeyAdd(sLcTimeStamp)) {
            ibFavoritesFavorites.setImageResource(R.drawable.icon_star_on);

        } else {
            ibFavoritesFavorites.setImageResource(R.drawable.icon_star_off);

        }

        ibFavoritesFavorites.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {

                try {
                    // Toggle the favorite mark on release
                    if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                        // The state is read again at release instead of reusing the bind-time
                        // value, so successive taps alternate. A starred item gets the off icon
                        // and "-", and an unstarred one gets the on icon and "+".
                        if (activity.getFavoriteKeyAdd(sLcTimeStamp)) {
                            ibFavoritesFavorites.setImageResource(R.drawable.icon_star_off);
                            activity.setFavoriteKeyAdd(sLcTimeStamp, "-");
                        } else {
                            ibFavoritesFavorites.setImageResource(R.drawable.icon_star_on);
                            activity.setFavoriteKeyAdd(sLcTimeStamp, "+");
                        }
                    }
                } catch (Exception ex) {
                }
                return true;
            }
        });

        ImageView ivUnitFavoritesCategory = (ImageView) view.findViewById(R.id.ibUnitFavoritesCategory);

        ivUnitFavoritesCategory.setVisibility(View.VISIBLE);

        ivUnitFavoritesCategory.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                        // Only ACTION_UP makes the call, so a press that ends in ACTION_CANCEL
                        // does nothing.
                        applyCategory(sLcTimeStamp);
                    }
                } catch (Exception ex) {
                }
                return true;
            }
        });

        ImageView ibFavoritesItemShare = (ImageView) view.findViewById(R.id.ibFavoritesItemShare);
        ibFavoritesItemShare.setAdjustViewBounds(true);
        ibFavoritesItemShare.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // INVISIBLE hides the icon but, unlike GONE, keeps its space in the row layout.
        ibFavoritesItemShare.setVisibility(View.INVISIBLE);

        ImageView ibUnitFavoritesShare = (ImageView) view.findViewById(R.id.ibUnitFavoritesShare);

        ibUnitFavoritesShare.setAdjustViewBounds(true);
        ibUnitFavoritesShare.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        ibUnitFavoritesShare.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

                        // Resets this icon's background to white before sharing the item captured
                        // at bind time.
                        view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                        itemShare(item);

                    }
                } catch (Exception ex) {
                }
                return true;
            }
        });

        return view;
    }

}
