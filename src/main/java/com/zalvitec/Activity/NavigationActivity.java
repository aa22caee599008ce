/*
 * Runs the main screen: a custom action bar, a slide-out drawer and a tab strip over a ViewPager
 * of nine fragment pages. Drawer taps, the "pos" launch extra and notification extras all go
 * through displayView, which turns an item id into a pager page, another activity, a share chooser
 * or the logout dialog. Page swipes map back through PAGE_ITEM_IDS so the checked drawer row
 * follows the visible page. The action bar switches between its normal icons and a search bar that
 * filters the current section, shows the cart count, and shows calendar controls only on the
 * classes page, passing year and day, week or month choices to the MyClass fragment. Registered
 * OnTesListListener callbacks can stop a back press.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.payu.gpay.R;
import com.tech.database.Database;
import com.tech.dheyaias.CustomPrompt;
import com.zalvitec.Adapter.NavDrawerAdapter;
import com.zalvitec.Bean.NavDrawerItem;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import paymentgateway.Addtocart;
import paymentgateway.MyOrder;

public class NavigationActivity extends ParentActivity {

	private CustomActionBarAll customActionBarAll;
	private ViewPager pager;
	/**
	 * Item id of the section on screen. displayView and page swipes both set it, and the calendar
	 * handlers check it before talking to the classes fragment.
	 */
	int selectedItemId;

	/**
	 * Fragment that search text is sent to; displaySearchView casts it to the type that fits
	 * itempos and does nothing while it is null.
	 */
	private Fragment currentFrag;

	private ActionBar actionBar;
	private String selectedItemTitle;

	/*---------------------------------ActionBarDrawer Code Start---------------------------------*/

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Index of the current year in yearArrayList. setActionBarAll counts the one earlier year, so
	 * it ends at 1, and setSpinnerItemPosition uses it to return the spinner to this year.
	 */
	private int spinnerPosition = 0;
	private ArrayList<String> yearArrayList = new ArrayList<String>();

	/**
	 * Back-press callbacks; a true result from isTestListLoaded makes onBackPressed return without
	 * leaving.
	 */
	private OnTesListListener onHomeTabListener;
	private OnTesListListener onTesListListener;

	/**
	 * Each edit of the search box is sent at once to displaySearchView, including the empty text
	 * set when search is closed or cleared.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			displaySearchView(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	ArrayList<NavDrawerItem> drawerItems = new ArrayList<NavDrawerItem>();
	/**
	 * True while the action bar shows the search bar instead of its normal icons;
	 * onCreateOptionsMenuCustom reads it and displayView clears it.
	 */
	private boolean isSearchView = false;
	private SessionManager session;
	/**
	 * Student id from the session, or null when no one is logged in; it picks the last drawer
	 * title and is read again before opening the ask screen.
	 */
	private String student;

	/**
	 * Builds the custom action bar and the year spinner. onCreate must call it after session is
	 * set, because showCartCount reads the session, and before any code that touches
	 * customActionBarAll.
	 */
	@SuppressLint("SetTextI18n")
	private void setActionBarAll() {
		customActionBarAll = new CustomActionBarAll(this, actionBar);

		customActionBarAll.searchEditText.setHint("Search");
		customActionBarAll.searchEditText.addTextChangedListener(textWatcher);
		showCartCount();
		customActionBarAll.actionbartitle.setText(R.string.app_name);
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);

		// For current year Y this adds Y-1, Y and Y+1; only Y-1 is below Y, so spinnerPosition
		// goes from 0 to 1 and the spinner opens on Y.
		for (int i = year - 1; i <= year + 1; i++) {
			yearArrayList.add("" + i);
			if (i < year) {
				spinnerPosition++;
			}
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, com.tech.dheyaias.R.layout.spinner_item, yearArrayList);
		dataAdapter.setDropDownViewResource(com.tech.dheyaias.R.layout.spinner_item);
		customActionBarAll.calendarSpinner.setAdapter(dataAdapter);
		customActionBarAll.calendarSpinner.setSelection(spinnerPosition);
	}

	/**
	 * Order matters here: the session is read before the action bar is built, and the drawer is
	 * set up before displayView, which needs mDrawerList and drawerItems.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.tech.dheyaias.R.layout.navigation);
		session = new SessionManager(getApplicationContext());
		student = SessionManager.getInstance(NavigationActivity.this).getStudentId();

		Toolbar toolbar = (Toolbar) findViewById(com.tech.dheyaias.R.id.toolbar);
		setSupportActionBar(toolbar);

		actionBar = getSupportActionBar();
		setActionBarAll();

		customActionBarAll.actionbartitle.setTextColor(Color.WHITE);

		mDrawerLayout = (DrawerLayout) findViewById(com.payu.payuui.R.id.drawer_layout);
		pager = (ViewPager) findViewById(com.tech.dheyaias.R.id.pager);

		PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(com.tech.dheyaias.R.id.tabs);
		tabs.setViewPager(pager);

		// ViewPager treats a limit below 1 as 1, so the pages on each side of the current one stay
		// built.
		pager.setOffscreenPageLimit(0);

		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// Turns 15 sp into pixels for the tab strip; with a scaledDensity of 2.0 this gives 30 px,
		// and the int cast drops any fraction.
		tabs.setTextSize((int) (15 * dm.scaledDensity));

		// The action bar's drawer button toggles the drawer, closing it if it is open and opening
		// it otherwise.
		customActionBarAll.linear_drawerclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
					mDrawerLayout.closeDrawer(Gravity.START);
				} else {
					mDrawerLayout.openDrawer(Gravity.START);
				}
			}
		});

		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// Maps the visible page to its item id and to its drawer row. A row is one higher
				// than its drawerItems index (see SlideMenuClickListener), so row 4 is
				// drawerItems[3] (qod_layout). The calendar button shows on the classes page only.
				selectedItemId = PAGE_ITEM_IDS[position];
				// Page 6 is the classes schedule page, matching class_layout in PAGE_ITEM_IDS.
				menuChange(position == 6);

				// Keep the drawer selection in sync with the visible page
				switch (position) {
				case 0:
					// ** QOD
					setDrawerItemChecked(4);
					break;

				case 1:
					// ** Test Center
					setDrawerItemChecked(2);
					break;

				// Study material page; row 5 is drawerItems[4].
				case 2:
					setDrawerItemChecked(5);
					break;

				case 3:
					// ** ChapterList (My Classroom): no drawer row of its own, so none is marked
					mDrawerList.setItemChecked(mDrawerList.getCheckedItemPosition(), false);
					break;

				case 4:
					// ** CurrentAffairs
					setDrawerItemChecked(3);
					break;
				// Video page; row 7 is drawerItems[6].
				case 5:
					setDrawerItemChecked(7);
					break;

				// Classes schedule page; row 6 is drawerItems[5].
				case 6:
					setDrawerItemChecked(6);
					break;
				// Store page; row 1 is drawerItems[0].
				case 7:
					setDrawerItemChecked(1);
					break;
				// Forum page; row 10 is drawerItems[9].
				case 8:
					setDrawerItemChecked(10);
					break;
				default:
					break;
				}

			}
		});

		setUpNavigationDrawer();
		// The "pos" extra holds a drawer item id, not a page index. With no extra it is 0, which
		// matches no item, so the pager stays on its first page and only the drawer and action bar
		// state are reset.
		selectedItemId = getIntent().getIntExtra("pos", 0);
		displayView((getIntent().getIntExtra("pos", 0)));
	}

	/**
	 * Fills drawerItems with fourteen entries in a fixed order, so the nav_drawer_items and
	 * nav_drawer_icons arrays need at least fourteen entries each; getResourceId gives -1 when an
	 * icon slot has no resource. The order sets the drawer row numbers used in onPageSelected,
	 * displayView and SlideMenuClickListener.
	 */
	private void setUpNavigationDrawer() {

		// Declare the variables to be instantiated
		String[] navMenuTitles;
		TypedArray navMenuIcons;

		// Loading the titles from the strings resources
		navMenuTitles = getResources().getStringArray(com.tech.dheyaias.R.array.nav_drawer_items);

		// Loading the icons from the attributes resources
		navMenuIcons = getResources().obtainTypedArray(com.tech.dheyaias.R.array.nav_drawer_icons);

		// Getting the reference of the views
		mDrawerLayout = (DrawerLayout) findViewById(com.payu.payuui.R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(com.tech.dheyaias.R.id.list_slidermeu);

		// Adding navigation drawer items to the array list
		drawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), com.tech.dheyaias.R.id.dheya_store_layout));
		drawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), com.tech.dheyaias.R.id.test_center_layout));
		drawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1), com.tech.dheyaias.R.id.current_affairs_layout));
		drawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1), com.tech.dheyaias.R.id.qod_layout));
		drawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1), com.tech.dheyaias.R.id.study_material_layout));
		drawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1), com.tech.dheyaias.R.id.class_layout));
		drawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1), com.tech.dheyaias.R.id.you_tube_layout));
		drawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1), com.tech.dheyaias.R.id.have_question_layout));
		drawerItems.add(new NavDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1), com.tech.dheyaias.R.id.call_layout));
		drawerItems.add(new NavDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1), com.tech.dheyaias.R.id.forum_layout));
		drawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1), com.tech.dheyaias.R.id.my_order_layout));
		drawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), com.tech.dheyaias.R.id.bookmark_layout));
		// The share and last entries use the plain ids 988 and 189 instead of view ids;
		// displayView has matching cases for both.
		drawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1), 988));
		// Only the title changes when no one is logged in; the entry keeps id 189.
		if (student == null) {
			navMenuTitles[13] = "Login";
		}
		drawerItems.add(new NavDrawerItem(navMenuTitles[13], navMenuIcons.getResourceId(13, -1), 189));

		// Recycle the typed array
		navMenuIcons.recycle();

		// Setting on Item Click Listener to the ListView
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		NavDrawerAdapter mDrawerAdapter = null;
		// The adapter's callback opens the profile screen and closes the drawer.
		mDrawerAdapter = new NavDrawerAdapter(getApplicationContext(), drawerItems, new NavDrawerAdapter.NavigationItemClick() {
			@Override
			public void onSuccess() {
				Intent intent = new Intent(NavigationActivity.this, Profile.class);
				startActivity(intent);
				mDrawerLayout.closeDrawer(Gravity.START);
			}
		});

		// Setting the custom adapter to the ListView
		mDrawerList.setAdapter(mDrawerAdapter);

		// Opening or closing the drawer rebuilds the action bar through onCreateOptionsMenuCustom,
		// which puts back the normal icons unless search mode is on.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, com.tech.dheyaias.R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {

			@Override
			public void onDrawerClosed(View view) {
				setTitle(R.string.app_name);

				onCreateOptionsMenuCustom();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				setTitle(R.string.app_name);
				onCreateOptionsMenuCustom();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Sets the action bar for the current mode and always returns true. In search mode it only
	 * shows the search bar and returns early. Otherwise it shows the normal icons and attaches
	 * every click listener again, each replacing the one set by the call before, then hides ask,
	 * search and back and shows the cart.
	 */
	public boolean onCreateOptionsMenuCustom() {
		if (isSearchView) {
			customActionBarAll.searchview_main.setVisibility(View.VISIBLE);
			customActionBarAll.allitemsView.setVisibility(View.GONE);
			return true;
		} else {
			customActionBarAll.searchview_main.setVisibility(View.GONE);
			customActionBarAll.allitemsView.setVisibility(View.VISIBLE);
		}

		// Entering search sets the flag first, so the recursive call takes the search branch.
		customActionBarAll.searchicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSearchView = true;
				customActionBarAll.searchEditText.requestFocus();
				CommonUtils.showKeyBoard(NavigationActivity.this);
				onCreateOptionsMenuCustom();
			}
		});

		// Leaving search clears the flag and the text; the cleared text reaches displaySearchView
		// as an empty query before the normal bar returns.
		customActionBarAll.backbutton_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSearchView = false;
				CommonUtils.hidekeyboard(NavigationActivity.this, customActionBarAll.searchEditText);
				customActionBarAll.searchEditText.setText("");
				onCreateOptionsMenuCustom();
			}
		});

		customActionBarAll.closebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customActionBarAll.searchEditText.setText("");
			}
		});

		customActionBarAll.backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		customActionBarAll.askme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The student id is read again on each tap, so a login or logout after onCreate is
				// seen here; with no id the login screen opens and this activity finishes.
				student = SessionManager.getInstance(NavigationActivity.this).getStudentId();
				if (student == null) {
					Intent myIntent = new Intent(NavigationActivity.this, MainActivity.class);
					startActivity(myIntent);
					finish();
				} else {
					Intent myIntent = new Intent(NavigationActivity.this, AskMeActivity.class);
					myIntent.putExtra("pagetitle", selectedItemTitle);
					startActivity(myIntent);
				}
			}
		});
		customActionBarAll.askme.setVisibility(View.GONE);
		customActionBarAll.searchicon.setVisibility(View.GONE);
		customActionBarAll.backbtn.setVisibility(View.GONE);
		customActionBarAll.cart_layout.setVisibility(View.VISIBLE);
		customActionBarAll.cart_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NavigationActivity.this, Addtocart.class);
				startActivity(intent);
			}
		});
		customActionBarAll.showCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCalendarFilter();
			}
		});

		// The selection listener is only attached after a user touch, so the initial selection does not fire it
		customActionBarAll.calendarSpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The new listener replaces the one from any earlier touch.
				customActionBarAll.calendarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						// Acts only when the classes section is selected and the pager is on page
						// 6. instantiateItem returns the fragment the adapter already holds for
						// that page, and it is given the chosen year text.
						if (selectedItemId == com.tech.dheyaias.R.id.class_layout) {
							if (pager.getAdapter() != null) {
								MyClass myClass = (MyClass) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
								if (pager.getCurrentItem() == 6) {
									if (customActionBarAll.calendarSpinner != null) {
										myClass.getYear(customActionBarAll.calendarSpinner.getSelectedItem().toString());
									}
								}
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				// Returning false lets the spinner handle the touch itself and open its list.
				return false;
			}
		});
		return true;

	}

	/** Shows the cart's item count on the action bar; also called after a package is added. */
	@SuppressLint("SetTextI18n")
	public void showCartCount() {
		if (session.getCartItemCount() == 0) {
			customActionBarAll.cart_counter.setVisibility(View.GONE);
		} else {
			customActionBarAll.cart_counter.setVisibility(View.VISIBLE);
			customActionBarAll.cart_counter.setText("" + session.getCartItemCount());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		customActionBarAll.askme.setVisibility(View.GONE);
		customActionBarAll.searchicon.setVisibility(View.GONE);
		customActionBarAll.backbtn.setVisibility(View.GONE);
		customActionBarAll.cart_layout.setVisibility(View.VISIBLE);

		showCartCount();

		boolean isFromNotif = getIntent().getBooleanExtra("isFromNotif", false);
		if (isFromNotif) {
			// The "position" extra is treated as an item id by displayView. A value of 1 also puts
			// an "isNotifTest" flag on this activity's intent, where later code reading the intent
			// can find it.
			int position = getIntent().getIntExtra("position", 0);
			if (position == 1) {
				getIntent().putExtra("isNotifTest", true);
			}
			displayView(position);
			CustomPrompt customPrompt = new CustomPrompt(NavigationActivity.this);
			customPrompt.openDialogMessage(getIntent().getStringExtra("messageText"));
		}
	}

	/**
	 * Handles a drawer item id: it records the item's title for the ask screen, stores the id in
	 * itempos for search, closes the drawer, leaves search mode, shows the calendar button only
	 * for classes and rebuilds the action bar before acting on the id. Section ids check their
	 * drawer row and move the pager; when the page changes, onPageSelected sets selectedItemId and
	 * the row again with the same values. For example, qod_layout checks row 4 and shows page 0.
	 */
	private void displayView(int itemId) {

		for (int i = 0; i < drawerItems.size(); i++) {
			if (drawerItems.get(i).itemId == itemId) {
				selectedItemTitle = drawerItems.get(i).getTitle();
				break;
			}
		}

		this.itempos = itemId;
		mDrawerLayout.closeDrawer(mDrawerList);

		isSearchView = false;
		selectedItemId = itemId;
		menuChange(itemId == com.tech.dheyaias.R.id.class_layout);

		onCreateOptionsMenuCustom();

		switch (itemId) {
		case com.tech.dheyaias.R.id.profile__main_layout:
			Intent intent1 = new Intent(NavigationActivity.this, Profile.class);
			startActivity(intent1);
			return;

		case com.tech.dheyaias.R.id.dheya_store_layout:
			setDrawerItemChecked(1);
			pager.setCurrentItem(7);
			return;

		case com.tech.dheyaias.R.id.current_affairs_layout:
			setDrawerItemChecked(3);
			pager.setCurrentItem(4);
			return;

		case com.tech.dheyaias.R.id.test_center_layout:
			setDrawerItemChecked(2);
			pager.setCurrentItem(1);
			return;

		case com.tech.dheyaias.R.id.qod_layout:
			setDrawerItemChecked(4);
			pager.setCurrentItem(0);

			return;

		case com.tech.dheyaias.R.id.study_material_layout:
			setDrawerItemChecked(5);
			pager.setCurrentItem(2);
			return;

		case com.tech.dheyaias.R.id.class_layout:
			setDrawerItemChecked(6);
			pager.setCurrentItem(6);
			return;
		case com.tech.dheyaias.R.id.you_tube_layout:
			setDrawerItemChecked(7);
			pager.setCurrentItem(5);
			return;

		case com.tech.dheyaias.R.id.forum_layout:
			setDrawerItemChecked(10);
			pager.setCurrentItem(8);
			return;

		// My classroom has no drawer row of its own, so only the page changes.
		case com.tech.dheyaias.R.id.my_classroom:
			pager.setCurrentItem(3);
			break;
		case com.tech.dheyaias.R.id.my_order_layout:
			Intent intent = new Intent(NavigationActivity.this, MyOrder.class);
			startActivity(intent);
			break;
		case com.tech.dheyaias.R.id.bookmark_layout:
			Intent myIntent = new Intent(NavigationActivity.this, BookmarkKeysActivity.class);
			startActivity(myIntent);
			break;
		case 988:
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi I am using Lumen app to get Success click on the link to download" + " : " + "https://download.example/app");
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, "Share Apk..."));
			break;

		// Id 189 always opens the logout dialog, whatever title the entry shows.
		case 189:
			ShowDialog();
			break;

		}
	}

	private void setDrawerItemChecked(int position) {
		mDrawerList.setItemChecked(position, true);
	}

	/**
	 * Item id last passed to displayView. Unlike selectedItemId, page swipes do not change it, so
	 * search keeps filtering the section last picked from the drawer or intent.
	 */
	private int itempos;

	/**
	 * Sends the query to the filter of the section in itempos; other ids, and any call while
	 * currentFrag is null, do nothing.
	 */
	private void displaySearchView(String query) {

		switch (itempos) {

		case com.tech.dheyaias.R.id.you_tube_layout:
			if (currentFrag != null) {
				VideoList videoList = (VideoList) currentFrag;
				videoList.filterData(query);
			}
			break;
		case com.tech.dheyaias.R.id.current_affairs_layout:
			if (currentFrag != null) {
				NotificationFragment notificationFragmentNew = (NotificationFragment) currentFrag;
				notificationFragmentNew.filterData(query);
			}
			break;

		case com.tech.dheyaias.R.id.study_material_layout:
			if (currentFrag != null) {
				BookletListStudyMaterial bookletList = (BookletListStudyMaterial) currentFrag;
				bookletList.filterData(query);
			}
			break;

		case com.tech.dheyaias.R.id.test_center_layout:
			if (currentFrag != null) {
				TestCenterNew testList = (TestCenterNew) currentFrag;
				testList.filterData(query);
			}
			break;

		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer toggle's indicator with the drawer state after the activity state has
		// been restored.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
			mDrawerList.setItemChecked(position, true);

			mDrawerLayout.closeDrawer(mDrawerList);

			if (position == 8) {
				Intent intent = new Intent(NavigationActivity.this, AskMeActivity.class);
				startActivity(intent);
				return;
			} else if (position == 9) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(com.tech.dheyaias.R.string.helpline), null));
				startActivity(intent);
				return;
			}
			displayView(drawerItems.get(position - 1).itemId);
		}
	}

	/**
	 * Asks to confirm logout and cannot be dismissed by tapping outside. YES clears the local
	 * database, deletes the saved profile picture file if it exists, logs out the session and
	 * finishes this activity. NO only closes the dialog.
	 */
	private void ShowDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NavigationActivity.this);
		alertDialogBuilder.setTitle("Logout");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage("Are you sure you want to Logout? You will loose all your saved data!");

		alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Database db = new Database(NavigationActivity.this);
				db.open();
				db.deleteAll();
				db.close();
				File profilePicture = new File(CommonUtils.getProfileFilePath(NavigationActivity.this) + "/" + "DipsProfile");
				if (profilePicture.exists()) {
					profilePicture.delete();
				}
				session.logoutUser();
				finish();
			}
		});

		alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

		// The button colors are set after show(), because AlertDialog creates its buttons only
		// when the dialog is shown.
		Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(getResources().getColor(com.payu.payuui.R.color.black));

		Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(getResources().getColor(com.payu.payuui.R.color.black));
	}

	/*---------------------------------ActionBarDrawer Code End---------------------------------*/

	/**
	 * The item id of each page, in page order.
	 */
	private static final int[] PAGE_ITEM_IDS = { com.tech.dheyaias.R.id.qod_layout, com.tech.dheyaias.R.id.test_center_layout,
			com.tech.dheyaias.R.id.study_material_layout, com.tech.dheyaias.R.id.my_classroom, com.tech.dheyaias.R.id.current_affairs_layout,
			com.tech.dheyaias.R.id.you_tube_layout, com.tech.dheyaias.R.id.class_layout, com.tech.dheyaias.R.id.dheya_store_layout,
			com.tech.dheyaias.R.id.forum_layout };

	/**
	 * Builds each page's fragment when the pager asks for it. Pages 2 and 3 are both
	 * ChapterListFragment and differ only in their "bookletId" argument. The default case
	 * returning null cannot be reached, since getCount limits positions to 0 through 8.
	 */
	class PagerAdapter extends FragmentStatePagerAdapter {

		private final String[] TITLES = { "QOD", "Test Center", "Study Material", "My Classroom", "Current Affairs", "Lumen TV", "Classes Schedule",
				"Lumen Store", "Forum" };

		PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {

			case 0:
				return new QuestionListFragmentParent();

			case 1:
				return new TestCenterNew();

			case 2:
				Bundle bundle2 = new Bundle();
				Fragment chapterListFragment = new ChapterListFragment();
				bundle2.putString("bookletId", "1187");
				chapterListFragment.setArguments(bundle2);
				return chapterListFragment;

			case 3:
				Bundle bundle3 = new Bundle();
				Fragment chapterListFragment1 = new ChapterListFragment();
				bundle3.putString("bookletId", "1245"); // My classroom booklet
				chapterListFragment1.setArguments(bundle3);
				return chapterListFragment1;

			case 4:
				return new CurrentAffairs();

			case 5:
				return new DheyaTVFragment();

			case 6:
				return new MyClass();

			case 7:
				return new BuyPackageMasterPage();

			case 8:
				return new DiscussionAddaNew();

			default:
				break;
			}
			return null;
		}

	}

	/**
	 * Fragments register this so a back press can be handled inside them: returning true from
	 * isTestListLoaded stops the activity from going back.
	 */
	interface OnTesListListener {
		boolean isTestListLoaded();
	}

	/**
	 * Null clears the listener. A non-null one is stored only when none is set, so the first one
	 * registered stays until it is cleared.
	 */
	public void setOnTesListListener(OnTesListListener onTesListListener) {
		if (onTesListListener == null) {
			this.onTesListListener = onTesListListener;
		} else {
			if (this.onTesListListener == null) {
				this.onTesListListener = onTesListListener;
			}
		}
	}

	/**
	 * Null clears the home listener. A non-null one is stored only while onTesListListener is
	 * null, and then it replaces any earlier home listener.
	 */
	public void setOnHomeTabListener(OnTesListListener onHomeTabListener) {
		if (onHomeTabListener == null) {
			this.onHomeTabListener = onHomeTabListener;
		} else {
			if (this.onTesListListener == null) {
				this.onHomeTabListener = onHomeTabListener;
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			if (pager.getCurrentItem() == 1) {
				if (onTesListListener != null && onTesListListener.isTestListLoaded()) {
					return;
				} else {
					if (onHomeTabListener != null && onHomeTabListener.isTestListLoaded()) {
						return;
					}
				}

			} else if (pager.getCurrentItem() == 4 || pager.getCurrentItem() == 5 || pager.getCurrentItem() == 6 || pager.getCurrentItem() == 7) {
				if (onHomeTabListener != null && onHomeTabListener.isTestListLoaded()) {
					return;
				}
			}
			super.onBackPressed();
		}
	}

	/**
	 * Returns the selected year text, or an empty string when the spinner is null.
	 */
	public String getSpinnerItemText() {
		String calendarSelectedText = "";
		if (customActionBarAll.calendarSpinner != null) {
			calendarSelectedText = customActionBarAll.calendarSpinner.getSelectedItem().toString();
		}
		return calendarSelectedText;
	}

	public void setSpinnerItemPosition() {
		if (customActionBarAll.calendarSpinner != null) {
			customActionBarAll.calendarSpinner.setSelection(spinnerPosition);
		}
	}

	/**
	 * Shows a full-width dialog for day, week or month view, with the saved type checked before
	 * any listener is attached, so that first check does not fire one. Picking an option passes
	 * its number to the classes fragment, closes the dialog, saves the type to the session and
	 * shows the year spinner only for month.
	 */
	private void openCalendarFilter() {
		final Dialog dialog = new Dialog(NavigationActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(com.tech.dheyaias.R.layout.calendar_filter_dialog);
		final RadioButton dayWiseRadio = (RadioButton) dialog.findViewById(com.tech.dheyaias.R.id.day_wise_radio_button);
		final RadioButton weekWiseRadio = (RadioButton) dialog.findViewById(com.tech.dheyaias.R.id.week_wise_radio_button);
		final RadioButton monthWiseRadio = (RadioButton) dialog.findViewById(com.tech.dheyaias.R.id.month_wise_radio_button);
		int type = session.getCalendarType();
		if (type == 1) {
			dayWiseRadio.setChecked(true);
		} else if (type == 2) {
			weekWiseRadio.setChecked(true);
		} else {
			monthWiseRadio.setChecked(true);
		}
		dayWiseRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dayWiseRadio.setSelected(true);
				openSelectedCalendarFilter(1);
				dialog.dismiss();
				if (customActionBarAll.calendarSpinner != null) {
					customActionBarAll.calendarSpinner.setVisibility(View.GONE);
				}
				session.setCalendarType(1);
			}
		});
		weekWiseRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				weekWiseRadio.setChecked(true);
				openSelectedCalendarFilter(2);
				dialog.dismiss();
				if (customActionBarAll.calendarSpinner != null) {
					customActionBarAll.calendarSpinner.setVisibility(View.GONE);
				}
				session.setCalendarType(2);

			}
		});
		monthWiseRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				monthWiseRadio.setChecked(true);
				openSelectedCalendarFilter(3);
				dialog.dismiss();
				if (customActionBarAll.calendarSpinner != null) {
					customActionBarAll.calendarSpinner.setVisibility(View.VISIBLE);
				}
				session.setCalendarType(3);

			}
		});
		dialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.show();

	}

	/**
	 * enums 1. day, 2. week, 3. month
	 */
	private void openSelectedCalendarFilter(int filterType) {
		if (selectedItemId == com.tech.dheyaias.R.id.class_layout) {
			if (pager.getAdapter() != null) {
				MyClass myClass = (MyClass) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
				if (pager.getCurrentItem() == 6) {
					myClass.getCalendarFilterType(filterType);
				}
			}
		}
	}

	/**
	 * Always hides the year spinner; only a month filter or setSpinnerVisibility shows it again.
	 * The calendar button follows the flag.
	 */
	public void menuChange(boolean isCalendarVisible) {
		if (customActionBarAll.calendarSpinner != null) {
			customActionBarAll.calendarSpinner.setVisibility(View.GONE);
		}
		if (customActionBarAll.showCalendar != null) {
			customActionBarAll.showCalendar.setVisibility(isCalendarVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
	 * year spinner when the spinner exists.
	 */
	public void setSpinnerVisibility(int visibility) {
		if (customActionBarAll.calendarSpinner != null) {
			customActionBarAll.calendarSpinner.setVisibility(visibility);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
