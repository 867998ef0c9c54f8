/*
 * Fills each row of the saved-pages list and turns touches on the row's parts into actions.
 * getView binds a new or reused row to one FavoritesItem, using its enter time as the key for
 * every action. Tapping the row logs a history entry, stores the URL in shared preferences and
 * opens a YouTube or general web screen. The star toggles a favorite mark, the category icon opens
 * applyCategory, the delete icon asks for confirmation, and the share icon calls itemShare. Each
 * change goes through methods and fields of the owning FavoritesActivity rather than editing the
 * adapter's list directly.
 */
package com.evbelia.english.web_favorites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.evbelia.english.ActWebpage;
import com.evbelia.english.ActYoutubePage;
import com.evbelia.english.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class FavoritesItemAdapter extends ArrayAdapter<FavoritesItem> {
	
	public ImageLoader imageLoader;
	/**
	 * Cast from the application context in the constructor and read by itemShare for the shortcut
	 * name and store key.
	 */
	public MyApp aplMy = null;
	private final FavoritesActivity activity;
	
  
	/**
	 * The list starts empty, so rows appear only after items are added through the ArrayAdapter
	 * methods.
	 */
	FavoritesItemAdapter(FavoritesActivity activity) {
    	super(activity, R.layout.favorites_list_item, new ArrayList<FavoritesItem>());
    	this.activity = activity;
    	imageLoader = new ImageLoader(getContext());
    	// Requires the application class to be MyApp, otherwise this cast throws
    	// ClassCastException.
    	aplMy = (MyApp) this.activity.getApplicationContext();
    }

	/**
	 * Shows a category picker for the row whose enter time is given. The chosen index is turned
	 * into a stored key, saved through the activity's manager, and then the activity's reload
	 * method is called.
	 */
	public synchronized void applyCategory(final String unitTimestamp) {
		String strDesserts   = this.activity.getResources().getString(R.string.history_category_desserts);
		
		String strMusosok   = this.activity.getResources().getString(R.string.history_category_musosok); 
		String strMusic     = this.activity.getResources().getString(R.string.history_category_music);
		String strMovie     = this.activity.getResources().getString(R.string.history_category_movie);
		String strMusical   = this.activity.getResources().getString(R.string.history_category_musical);
		String strGame      = this.activity.getResources().getString(R.string.history_category_game);
		
		String strEducation = this.activity.getResources().getString(R.string.history_category_education);  
		String strBelief    = this.activity.getResources().getString(R.string.history_category_belief);
		String strSports    = this.activity.getResources().getString(R.string.history_category_sports);  
		
		String strLeisure   = this.activity.getResources().getString(R.string.history_category_leisure);  
		// This is the only label written as a literal instead of a string resource, so it is not
		// translated.
		String strEtc       = "Etc";
		
		// The order here must match the index branches in onClick. For example, the third entry,
		// the music label, is index 2 and stores "music". Index 0 shows the musosok label but
		// stores an empty string.
		final CharSequence[] category_items = {
				strMusosok,   strDesserts, 
				strMusic,     strMovie,    strMusical,   strGame,
				strEducation, strBelief,   strSports,  
				strLeisure,   strEtc  };

		final AlertDialog.Builder category_builder = new AlertDialog.Builder(this.activity);
		category_builder.setCancelable(true);
		category_builder.setIcon( R.drawable.icon_popup_category );
		category_builder.setTitle( R.string.btn_category );
		category_builder.setItems(category_items, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int item) {
				
				if (item == 0) {
					// An empty category is what getView shows as a blank label.
					activity.favoritesManager.updateFavoritesItemCategory("", unitTimestamp);
					activity.reloadFavoritesItems();
				} else if (item == 1) {
					activity.favoritesManager.updateFavoritesItemCategory("desserts", unitTimestamp);
					activity.reloadFavoritesItems();
				} else if (item == 2) {
					activity.favoritesManager.updateFavoritesItemCategory("music", unitTimestamp);
					activity.reloadFavoritesItems();
				} else if (item == 3) {
					activity.favoritesManager.updateFavoritesItemCategory("movie", unitTimestamp);
					activity.reloadFavoritesItems();
				} else if (item == 4) {
					activity.favoritesManager.updateFavoritesItemCategory("musical", unitTimestamp);
					activity.reloadFavoritesItems();
				} else if (item == 5) {
					activity.favoritesManager.updateFavoritesItemCategory("game", unitTimestamp);
					activity.reloadFavoritesItems();
				} else if (item == 6) {
					activity.favoritesManager.updateFavoritesItemCategory("education", unitTimestamp);
					activity.reloadFavoritesItems();
				} else if (item == 7) {
					activity.favoritesManager.updateFavoritesItemCategory("belief", unitTimestamp);
					activity.reloadFavoritesItems();
				} else if (item == 8) {
					activity.favoritesManager.updateFavoritesItemCategory("sports", unitTimestamp);
					activity.reloadFavoritesItems();
				} else if (item == 9) {
					activity.favoritesManager.updateFavoritesItemCategory("leisure", unitTimestamp);
					activity.reloadFavoritesItems();
				} else if (item == 10) {
					activity.favoritesManager.updateFavoritesItemCategory("etc", unitTimestamp);
					activity.reloadFavoritesItems();
				}
				// Called after every choice, including an index with no branch, so the dialog
				// always closes.
				dialog.cancel();
			}
		});
		AlertDialog alert = category_builder.create();
		alert.show();
	}
	
	/**
	 * Builds a plain-text share message from the page title, its URL and a store link for the app,
	 * then opens the system chooser. Any exception is logged and not rethrown.
	 */
	public synchronized void itemShare(FavoritesItem item) {
		try {
			final String strShare = this.activity.getResources().getString(R.string.title_share);
			//-------------------------------------------
			String strDefaultSubject = "[" + aplMy.getSShortCutName() + "] " + item.getWebTitle();
			String strDefaultUrl     = item.getUrl();
			
			String strDefaultMessage = "";
			strDefaultMessage += "[" + aplMy.getSShortCutName() + "] " + item.getWebTitle() + "\n";
			strDefaultMessage += "\n";
			strDefaultMessage += strShare + " Url : " + strDefaultUrl + "\n";
			strDefaultMessage += "\n";	
			strDefaultMessage += "\n";
				
			strDefaultMessage += "\n";
			strDefaultMessage += "----------";
			strDefaultMessage += "\n";
			strDefaultMessage += "\n";
				
			strDefaultMessage += "[" + aplMy.getSShortCutName() + "] Application Download \n";
			strDefaultMessage += "\n";
			// The store link uses the app's shortcut key as the details id.
			strDefaultMessage += strShare + " Url : " + "https://play.google.com/store/apps/details?id=" +  aplMy.getSShortCutKey() + "\n";
			strDefaultMessage += "\n";	
			//-------------------------------------------
			
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// Add data to the intent, the receiving app will decide what to do with it.
			intent.putExtra(Intent.EXTRA_SUBJECT, "[" + aplMy.getSShortCutName() + "] Web Share");
			intent.putExtra(Intent.EXTRA_TEXT, strDefaultMessage);
				
			// Request code 2 is what the activity receives if it handles the chooser's result.
			this.activity.startActivityForResult(Intent.createChooser(intent, strShare+" Web"), 2);
			
		} catch (Exception e) {
			Log.d("share", "예외가 발생했어요 " + e.toString());
			Log.d("share", e.getMessage());
		}
	}
	
	
	/**
	 * Reuses convertView only when it is a LinearLayout. A null view fails instanceof too, so a
	 * fresh row is inflated. Because rows are recycled, every listener and icon is set again on
	 * each call so no state from an earlier item is left on the row.
	 */
	@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    View resultView = convertView;
	    if(!(convertView instanceof LinearLayout)) {
	    	resultView = LayoutInflater.from(this.activity).inflate(R.layout.favorites_list_item, parent, false);
	    }
	    
	    final FavoritesItem item = getItem(position);
	
	    // The enter time is the key passed to every favorite, category and delete call below.
	    final String timeStamp = item.getEnterTime();
	    
	    
	    //layer 전체
	    final LinearLayout llUnitLay = (LinearLayout) resultView.findViewById(R.id.llFavoritesListOneUnit);
	    // ACTION_DOWN highlights the row, and ACTION_CANCEL or ACTION_UP restores white. Only UP
	    // opens the page. Returning true consumes every event, so click listeners on this layout
	    // would not fire.
	    llUnitLay.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				try {	
					if (event.getAction() == MotionEvent.ACTION_DOWN) { llUnitLay.setBackgroundColor(Color.parseColor("#FF99FFFF")); }
					if (event.getAction() == MotionEvent.ACTION_CANCEL) { llUnitLay.setBackgroundColor(Color.parseColor("#FFFFFFFF")); }
					if (event.getAction() == MotionEvent.ACTION_UP) {
						llUnitLay.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
						// record the visit in history, then open the page
						try {
							// A failure while recording history is swallowed, so opening the page
							// still goes ahead.
							String strEnterTime = activity.getEnterTime();
							activity.recentManager.addHistoryItem("WEB", strEnterTime, "", "", item.getWebTitle(), item.getUrl(), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "");
						} catch (Exception e) { }
							
						// Both preferences are written before the page screen is started, so they
						// are already set when it starts.
						activity.setSharePreferenceStringValue("web_search_yn", "N");
						activity.setSharePreferenceStringValue("web_general_url", item.getUrl());
						
						if (item.getUrl().indexOf("youtube") > -1) {
							Intent intent = new Intent(activity,    ActYoutubePage.class);
							// With CLEAR_TOP, if the target activity already exists in the task,
							// the activities above it are finished and it is brought to the front
							// instead of being stacked again.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							activity.startActivity(intent);
						} else {
							Intent intent = new Intent(activity,    ActWebpage.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							activity.startActivity(intent);
						}
					}
				} catch (Exception e)	{ }
				return true;
			}
	    });
	    //image layer 부분
	    final ImageView ivMain = (ImageView)resultView.findViewById(R.id.ivUnitFavoritesMain); 
	    
	    
	    ivMain.setScaleType(ImageView.ScaleType.FIT_XY);
	    ivMain.setAdjustViewBounds(true);
	    ivMain.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
	    	
	    final ImageView ibFavorites = (ImageView) resultView .findViewById(R.id.ibFavoritesFavorites);
	    ibFavorites.setVisibility(View.VISIBLE);
	    // The star is set from the activity's current state on every bind, because a reused row
	    // may still show another item's icon.
	    if (activity.getFavoriteKeyAdd(timeStamp)) {
	        ibFavorites.setImageResource(R.drawable.icon_star_on);
	    } else {
	    	ibFavorites.setImageResource(R.drawable.icon_star_off);
	    }
	    
	    ibFavorites.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				try {  
					if (event.getAction() == MotionEvent.ACTION_DOWN) { }
					if (event.getAction() == MotionEvent.ACTION_CANCEL){ }
					if (event.getAction() == MotionEvent.ACTION_UP) { 
						
						// The state is read again at touch time, not taken from bind time, so
						// repeated taps alternate between "-" (remove) and "+" (add).
						if (activity.getFavoriteKeyAdd(timeStamp)) {
							ibFavorites.setImageResource(R.drawable.icon_star_off);
				    		activity.setFavoriteKeyAdd(timeStamp, "-");
				    	} else {
				    		ibFavorites.setImageResource(R.drawable.icon_star_on);
				    		activity.setFavoriteKeyAdd(timeStamp, "+");
				    	}
					}
				} catch (Exception e) { }
				return true;
			}
	    });
	    
	    //category
	    ImageView ibUnitFavoritesCategory = (ImageView) resultView .findViewById(R.id.ibUnitFavoritesCategory);
	    ibUnitFavoritesCategory.setVisibility(View.VISIBLE);
	    ibUnitFavoritesCategory.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				try {  
					if (event.getAction() == MotionEvent.ACTION_DOWN) { }
					if (event.getAction() == MotionEvent.ACTION_CANCEL){ }
					if (event.getAction() == MotionEvent.ACTION_UP) { 
						applyCategory(timeStamp) ;
					}
				} catch (Exception e) { }
				return true;
			}
	    });
	    
		// Display labels are loaded again for each row so the stored key can be shown as localized
		// text.
		String strDesserts = activity.getResources().getString(R.string.history_category_desserts);
		
		String strMusic = this.activity.getResources().getString(R.string.history_category_music);
		String strMovie = this.activity.getResources().getString(R.string.history_category_movie);
		String strMusical = this.activity.getResources().getString(R.string.history_category_musical);
		String strGame = this.activity.getResources().getString(R.string.history_category_game);
		
		String strEducation = this.activity.getResources().getString(R.string.history_category_education);
		String strBelief = this.activity.getResources().getString(R.string.history_category_belief);
		String strSports = this.activity.getResources().getString(R.string.history_category_sports);
		
		String strLeisure = this.activity.getResources().getString(R.string.history_category_leisure);
	    
	    // Expects a non-null category. Keys with no branch, such as "etc", are shown as stored.
	    // For example, "sports" becomes the sports label, "etc" shows "etc", and "" stays blank.
	    String category_view = item.getCategory();
	    if (category_view.equals("")) {
	    	category_view = "";
	    } else if (category_view.equals("desserts")) {
	    	category_view = strDesserts;
	    } else if (category_view.equals("music")) {
	    	category_view = strMusic;
	    } else if (category_view.equals("movie")) {
	    	category_view = strMovie;
	    } else if (category_view.equals("musical")) {
	    	category_view = strMusical;
	    } else if (category_view.equals("game")) {
	    	category_view = strGame;
	    } else if (category_view.equals("education")) {
	    	category_view = strEducation;
	    } else if (category_view.equals("belief")) {
	    	category_view = strBelief;
	    } else if (category_view.equals("sports")) {
	    	category_view = strSports;
	    } else if (category_view.equals("leisure")) {
	    	category_view = strLeisure;
	    }
	    
	    TextView tvCategory = (TextView)resultView.findViewById(R.id.history_title);
	    tvCategory.setText(category_view);
	    
	    TextView tvWebTitle = (TextView)resultView.findViewById(R.id.favorites_detail);
	    tvWebTitle.setText(item.getWebTitle());
	    
	    ImageView ibFavoritesDelete = (ImageView) resultView .findViewById(R.id.ibFavoritesDelete);
	    ibFavoritesDelete.setVisibility(View.VISIBLE);
	    ibFavoritesDelete.setAdjustViewBounds(true);
	    
	    // Deletion asks for confirmation first. The positive slot carries the Cancel label and
	    // does nothing, while the negative slot carries OK and performs the delete.
	    ibFavoritesDelete.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				try {  
					if (event.getAction() == MotionEvent.ACTION_DOWN) { }
					if (event.getAction() == MotionEvent.ACTION_CANCEL){ }
					if (event.getAction() == MotionEvent.ACTION_UP) { 
						new AlertDialog.Builder(activity) 
				        	.setIcon(android.R.drawable.ic_dialog_alert)   
				            .setTitle(R.string.history_notice)  
				            .setMessage(R.string.history_delete) 
				            .setPositiveButton(R.string.button_cancel, new DialogInterface.OnClickListener() { 
				                public void onClick(DialogInterface dialog, int which) { } 
				            })  
				            .setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener() { 
				                public void onClick(DialogInterface dialog, int which) {  
				                	// The favorite mark is removed before the row is deleted, so
				                	// no favorite state is left under that key.
				                	activity.setFavoriteKeyAdd(timeStamp, "-");
						    		activity.deleteFavoritesItem(timeStamp); 
				                }  
				            })  
				           .show(); 
					}
				} catch (Exception e) { }
				return true;
			}
	    });
	    
	    ImageView ibFavoritesItemShare = (ImageView)resultView.findViewById(R.id.ibFavoritesItemShare);
	    ibFavoritesItemShare.setAdjustViewBounds(true);
	    ibFavoritesItemShare.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    // INVISIBLE hides this icon but keeps its space in the layout, so the other icons do not
	    // shift.
	    ibFavoritesItemShare.setVisibility(View.INVISIBLE);
	    
	    
	    ImageView ibUnitFavoritesShare = (ImageView)resultView.findViewById(R.id.ibUnitFavoritesShare);
	    ibUnitFavoritesShare.setAdjustViewBounds(true);
	    ibUnitFavoritesShare.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    ibUnitFavoritesShare.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				try {  
					if (event.getAction() == MotionEvent.ACTION_DOWN) { }
					if (event.getAction() == MotionEvent.ACTION_CANCEL){ }
					if (event.getAction() == MotionEvent.ACTION_UP) { 
						// The background is reset on release because this listener never sets a
						// pressed color.
						v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
						itemShare(item);
					}
				} catch (Exception e) { }
				return true;
			}
	    });
	    return resultView;
    }
	
	
}
