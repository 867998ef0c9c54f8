/*
 * Binds history rows to the list and turns taps on a row into actions on the hosting
 * HistoryActivity. getView inflates or reuses a row, fills in its image, category label and title,
 * and attaches touch listeners. Tapping the row logs a recent entry and opens the video. The star
 * toggles a favorite, and the category button opens a picker that writes through
 * activity.historyManager and reloads the list. Delete asks for confirmation, and share sends a
 * text intent. Each action identifies its row by the item's enter_time, the table key in
 * HistoryManager.
 */
package com.evbelia.english.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.MyApp;
import com.image.download.ImageLoader;
import com.evbelia.english.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Created with an empty backing list, so nothing shows until items are added through the
 * ArrayAdapter methods.
 */
final class HistoryItemAdapter extends ArrayAdapter<HistoryItem> {
	
	private final HistoryActivity activity;
	/**
	 * One loader is shared by every row, so all thumbnails go through the same instance.
	 */
	public ImageLoader imageLoader;
	/**
	 * Supplies the shortcut name and key used in shared text; the cast in the constructor requires
	 * the application object to be a MyApp.
	 */
	public MyApp aplMy = null;
	
	HistoryItemAdapter(HistoryActivity activity) {
		super(activity, R.layout.history_list_item, new ArrayList<HistoryItem>());
		this.activity = activity;
		imageLoader = new ImageLoader(getContext());
		
		// Global variable ( static 대용 )
		aplMy = (MyApp) this.activity.getApplicationContext();
	}
	
	/**
	 * Shows a picker of eleven categories for the row whose enter_time is sTimeStamp. Picking one
	 * writes the category key and reloads the list so the new label appears.
	 */
	public synchronized void applyCategory (String sTimeStamp) {
		final String sUnitTimestamp = sTimeStamp;

		// select category / desserts, musosok, music
		String desserts = activity.getResources().getString(R.string.history_category_desserts);
		String musosok = activity.getResources().getString(R.string.history_category_musosok);
		String music = activity.getResources().getString(R.string.history_category_music);
		String movie = activity.getResources().getString(R.string.history_category_movie);
		String musical = activity.getResources().getString(R.string.history_category_musical);
		String game = activity.getResources().getString(R.string.history_category_game);
		String education = activity.getResources().getString(R.string.history_category_education);
		String belief = activity.getResources().getString(R.string.history_category_belief);
		String sports = activity.getResources().getString(R.string.history_category_sports);
		String leisure = activity.getResources().getString(R.string.history_category_leisure);
		
		// Array position is the index handed to onClick, so these labels and the if-chain below
		// must stay in the same order. Index 0 shows the musosok label but stores the empty
		// string, the same value new rows get on insert. Index 10 shows the literal "Etc" and
		// stores "etc".
		final CharSequence[] sArrItems = {musosok, desserts, music, movie, musical, game, education, belief, sports, leisure, "Etc"};
		
		AlertDialog.Builder adb = new AlertDialog.Builder (activity);
		adb.setCancelable(true);
		adb.setIcon(R.drawable.icon_popup_category);
		adb.setTitle(R.string.btn_category);
		adb.setItems( sArrItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				
				// Each branch writes a fixed lowercase key, which getView maps back to a localized
				// label. For example, picking index 3 stores "movie", and after the reload the row
				// shows the movie string.
				if ( item == 0 ) {
					activity.historyManager.updateHistoryItemCategory("", sUnitTimestamp);
					activity.reloadHistoryItems();
				} else if ( item == 1 ) {
					activity.historyManager.updateHistoryItemCategory("desserts", sUnitTimestamp);
					activity.reloadHistoryItems();
				} else if ( item == 2 ) {
					activity.historyManager.updateHistoryItemCategory("music", sUnitTimestamp);
					activity.reloadHistoryItems();
				} else if ( item == 3 ) {
					activity.historyManager.updateHistoryItemCategory("movie", sUnitTimestamp);
					activity.reloadHistoryItems();
				} else if ( item == 4 ) {
					activity.historyManager.updateHistoryItemCategory("musical", sUnitTimestamp);
					activity.reloadHistoryItems();
				} else if ( item == 5 ) {
					activity.historyManager.updateHistoryItemCategory("game", sUnitTimestamp);
					activity.reloadHistoryItems();					
				} else if ( item == 6 ) {
					activity.historyManager.updateHistoryItemCategory("education", sUnitTimestamp);
					activity.reloadHistoryItems();
				} else if ( item == 7 ) {
					activity.historyManager.updateHistoryItemCategory("belief", sUnitTimestamp);
					activity.reloadHistoryItems();
				} else if ( item == 8 ) {
					activity.historyManager.updateHistoryItemCategory("sports", sUnitTimestamp);
					activity.reloadHistoryItems();
				} else if ( item == 9 ) {
					activity.historyManager.updateHistoryItemCategory("leisure", sUnitTimestamp);
					activity.reloadHistoryItems();
				} else if ( item == 10 ) {
					activity.historyManager.updateHistoryItemCategory("etc", sUnitTimestamp);
					activity.reloadHistoryItems();
				}
				
				// Closes the picker after the update; by this point the list has already been
				// reloaded.
				dialog.cancel();
			}
		});

		AlertDialog ad = adb.create();
		ad.show();
		
	}
	
	/**
	 * Builds a plain-text share message with the video's watch URL and the app's store link, then
	 * opens the system chooser. Any exception from building or launching is caught and logged, so
	 * a failed share leaves the screen as it was.
	 */
	public synchronized void itemShare (HistoryItem item) {
		try {
			
			String sTitle = activity.getResources().getString(R.string.title_share);
			String sSubject = "[" + aplMy.getSShortCutName() + "] " + item.getVideoTitle();
			// The stored video_id is appended unchanged as the v= query value.
			String sVideoUrl = "http://www.youtube.com/watch?v=" + item.getVideoId();
			
			String sMessage = "";
			sMessage += "[" + aplMy.getSShortCutName() + "] " + item.getVideoTitle() + "\n";
			sMessage += "\n";
			sMessage += sTitle + " Url : " + sVideoUrl + "\n";
			sMessage += "\n";
			sMessage += "\n";
			sMessage += "\n";
			sMessage += "----------";
			sMessage += "\n";
			sMessage += "\n";
			sMessage += "\n";
			sMessage += "[" + aplMy.getSShortCutName() + "] Application Download \n";
			sMessage += "\n";
			// The shortcut key is placed as the id= value of the store link.
			sMessage += sTitle + " Url : https://play.google.com/store/apps/details?id=" + aplMy.getSShortCutKey() + "\n";
			sMessage += "\n";
						
			Intent msg;
			msg = new Intent(Intent.ACTION_SEND);
			msg.setType("text/plain");
			// The subject is a fixed "Movie Share" line; the per-video title appears only in the
			// message body.
			msg.putExtra(Intent.EXTRA_SUBJECT, "[" + aplMy.getSShortCutName() + "] Movie Share");
			msg.putExtra( Intent.EXTRA_TEXT, sMessage );
			// Wrapping the intent in a chooser makes the user pick the sending app each time,
			// instead of going to a default app.
			Intent intent = Intent.createChooser(msg, sTitle + " Movie");
			// Request code 2; HistoryActivity does not handle the result.
			activity.startActivityForResult(intent, 2);
			
		} catch (Exception e) {
			Log.d("share", "예외가 발생했다." + e.toString());
			Log.d("share", e.getMessage());
		}		
	}

	/**
	 * Called for each visible position. Listeners are reattached on every call, so a recycled row
	 * always acts on the item it currently shows.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// Reuses the convert view only when it is a LinearLayout; anything else, including null,
		// leads to a fresh inflate.
		if (!(view instanceof LinearLayout)) {
			view = LayoutInflater.from(activity).inflate(R.layout.history_list_item, parent, false);        	
		}
		
		final HistoryItem item = getItem(position);
		// enter_time identifies this row for favorites, category changes and deletion.
		final String timeStamp = item.getEnterTime();
		
		final LinearLayout llUnitMain = (LinearLayout) view.findViewById(R.id.llHistoryListOneUnit);
		// Handles raw touches rather than clicks so the row can show its own pressed color.
		llUnitMain.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				try {
					// Returning true below consumes ACTION_DOWN, which lets this view receive the
					// later UP or CANCEL of the same gesture.
					if( event.getAction() == MotionEvent.ACTION_DOWN ){
					    v.setBackgroundColor(Color.parseColor("#FF99FFFF"));
					}
					if( event.getAction() == MotionEvent.ACTION_CANCEL ){
					    v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
					}
					// UP restores white, as CANCEL does, and also counts as a tap: it records the
					// video in the recent list and then opens its watch URL.
					if( event.getAction() == MotionEvent.ACTION_UP ){
					    v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
					    
					    // history MainActivity 에 기록
					    try {
					    	// The recent entry is stamped with activity.getEnterTime(), and its sort
					    	// time (seventh argument) is the yyyyMMddHHmmss date, as the other
					    	// YOUTUBE writers store it. A failure here is swallowed so the video
					    	// still opens.
					    	String sEnterTime = activity.getEnterTime();
					    	// Produces fourteen digits: four for the year, then two each for
					    	// month, day, hour, minute and second, in the device's default time
					    	// zone.
					    	String strHM = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
					    	activity.recentManager.addHistoryItem("YOUTUBE", sEnterTime, item.getImageName(), item.getVideoId(), item.getVideoTitle(), "", strHM, "");
					    } catch (Exception e) { }
					    
					    // YouTube App Call
						Intent intent = new Intent(Intent.ACTION_VIEW,
								   Uri.parse("http://www.youtube.com/watch?v=" + item.getVideoId()));
						// ACTION_VIEW lets any app that handles the watch URL open it. If no app
						// handles it, the outer catch swallows the exception.
						activity.startActivity(intent);
					    
					}
				} catch (Exception e) {
				}
				// Always consumes the event, so the row never receives a normal click or long
				// click.
				return true;
			}
		});

		ImageView ivUnitHistoryMain = (ImageView) view.findViewById(R.id.ivUnitHistoryMain);
		ivUnitHistoryMain.setScaleType(ImageView.ScaleType.FIT_XY);
		// Passes the stored image name straight to the loader, which draws into this ImageView.
		imageLoader.DisplayImage(item.getImageName(), ivUnitHistoryMain);
		ivUnitHistoryMain.setAdjustViewBounds(true);
		ivUnitHistoryMain.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

		
		// Favorites (★)
		final ImageView imgFavorites = (ImageView) view.findViewById(R.id.ibHistoryFavorites);
		imgFavorites.setVisibility(View.VISIBLE);
		// The initial star reflects the activity's favorite state for this enter_time.
		if (activity.getFavoriteKeyAdd(timeStamp)) {
			imgFavorites.setImageResource(R.drawable.icon_star_on);
        } else {
        	imgFavorites.setImageResource(R.drawable.icon_star_off);
        }
		imgFavorites.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
		    	try  {
		    		if( event.getAction() == MotionEvent.ACTION_UP ){
		    			// Reads the current state again on each release instead of keeping a local
		    			// flag, then flips the icon and writes "-" to remove or "+" to add the
		    			// favorite.
		    			if (activity.getFavoriteKeyAdd(timeStamp)) {
		    				imgFavorites.setImageResource(R.drawable.icon_star_off);
		    				activity.setFavoriteKeyAdd(timeStamp, "-");
		    	        } else {
		    	        	imgFavorites.setImageResource(R.drawable.icon_star_on);
		    	        	activity.setFavoriteKeyAdd(timeStamp, "+");
		    	        }
		    		}
		    	} catch ( Exception e ) {
				}
			    return true;
			}
		});
		
		// Category Value ( desserts , musosok, music )
		final ImageView btnCategory = (ImageView) view.findViewById(R.id.ibUnitHistoryCategory);
		btnCategory.setVisibility(View.VISIBLE);
		// Opens the category picker on release; applyCategory reloads the list once a choice is
		// made.
		btnCategory.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
		    	try  {
		    		if( event.getAction() == MotionEvent.ACTION_UP ){
		    			applyCategory(timeStamp);
		    		}
		    	} catch ( Exception e ) {
				}
			    return true;
			}
		});
		
		// Category Value
		String desserts = activity.getResources().getString(R.string.history_category_desserts);
		String music = activity.getResources().getString(R.string.history_category_music);
		String movie = activity.getResources().getString(R.string.history_category_movie);
		String musical = activity.getResources().getString(R.string.history_category_musical);
		String game = activity.getResources().getString(R.string.history_category_game);
		String education = activity.getResources().getString(R.string.history_category_education);
		String belief = activity.getResources().getString(R.string.history_category_belief);
		String sports = activity.getResources().getString(R.string.history_category_sports);
		String leisure = activity.getResources().getString(R.string.history_category_leisure);
		// Turns the stored key into a localized label. The empty string stays empty, and any key
		// not listed here, such as "etc", is shown exactly as stored.
		String sCategoty = item.getCategory();
		if ( sCategoty.equals("")) {
			sCategoty = "";
		} else if ( sCategoty.equals("desserts") ) {
			sCategoty = desserts;
		} else if ( sCategoty.equals("music") ) {
			sCategoty = music;
		} else if ( sCategoty.equals("movie") ) {
			sCategoty = movie;
		} else if ( sCategoty.equals("musical") ) {
			sCategoty = musical;			
		} else if ( sCategoty.equals("game") ) {
			sCategoty = game;
		} else if ( sCategoty.equals("education") ) {
			sCategoty = education;
		} else if ( sCategoty.equals("belief") ) {
			sCategoty = belief;
		} else if ( sCategoty.equals("sports") ) {
			sCategoty = sports;
		} else if ( sCategoty.equals("leisure") ) {
			sCategoty = leisure;
		}
		// The view with id history_title carries the category label, and history_detail carries
		// the video title.
		TextView tvCategory = (TextView) view.findViewById(R.id.history_title);
		tvCategory.setText(sCategoty);

		// Video Title
		TextView tvVideoTitle = (TextView) view.findViewById(R.id.history_detail);
		tvVideoTitle.setText(item.getVideoTitle());
		
		final ImageView imgDelete = (ImageView) view.findViewById(R.id.ibHistoryDelete);
		imgDelete.setVisibility(View.VISIBLE);
		imgDelete.setAdjustViewBounds(true);
		imgDelete.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				try {
		    		if( event.getAction() == MotionEvent.ACTION_UP ){
						// The positive button carries the cancel label and does nothing; the
						// negative button carries the OK label and performs the delete.
						new AlertDialog.Builder(activity)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.history_notice)
						.setMessage(R.string.history_delete)
						.setPositiveButton(R.string.button_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichButton) {
									}
								})
								.setNegativeButton(R.string.button_ok,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,	int whichButton) {
												// Clears the favorite mark first so it does not
												// outlive the deleted row.
												activity.setFavoriteKeyAdd(timeStamp, "-");
												activity.deleteHistoryItem(timeStamp);
											}
										}).show();
		    		}
				} catch ( Exception e ) {
					
				}
				return true;
			}
		});
		
		// Share
		ImageView ibHistoryItemShare = (ImageView) view.findViewById(R.id.ibHistoryItemShare);
		ibHistoryItemShare.setAdjustViewBounds(true);
		ibHistoryItemShare.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// This share icon is hidden, but because it is INVISIBLE rather than GONE it still takes
		// up its space in the row; sharing goes through ibUnitHistoryShare below.
		ibHistoryItemShare.setVisibility(View.INVISIBLE);

		// Share
		ImageView ibUnitHistoryShare = (ImageView) view.findViewById(R.id.ibUnitHistoryShare);
		ibUnitHistoryShare.setAdjustViewBounds(true);
		ibUnitHistoryShare.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		ibUnitHistoryShare.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
		    	try  {
		    		if( event.getAction() == MotionEvent.ACTION_UP ){
		    			v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		    			// Shares the item captured in this bind, which is the one this row
		    			// currently shows.
		    			itemShare (item);
		    		}
		    	} catch ( Exception e ) {
				}
			    return true;
			}
		});
		
		return view;
	}
	
}
