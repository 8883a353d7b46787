/*
 * Hosts a navigation drawer and one content area, swapping fragments into it as drawer items are
 * chosen. A drawer selection sets mPosition and calls displayView. displayView maps that position
 * either to a fragment, which replaces the current one and gets the profile type as an argument,
 * or to another activity, which it starts. Back closes an open drawer first, leaves the activity
 * only when LocationApi is on screen, and otherwise returns to position 0.
 */
package com.evtavo.tempo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evtavo.tempo.R;
import com.evtavo.tempo.fragments.FareCalculation;
import com.evtavo.tempo.fragments.FragmentDrawer;
import com.evtavo.tempo.fragments.HistoryFragment;
import com.evtavo.tempo.fragments.LocationApi;
import com.evtavo.tempo.helper.Preferences;
import com.evtavo.tempo.interfaceall.DrawerCallbacks;

import java.util.Iterator;
import java.util.List;

/**
 * This class display the fragments in the activity
 *
 */
public class SlideViewDisplay extends AppCompatActivity implements View.OnClickListener,
		DrawerCallbacks {

	/**
	 * Every fragment shown receives this as its "profiletype" argument; nothing in this class
	 * assigns it, so fragments receive an empty string.
	 */
	private String mProfileType = "";
	private int mPosition = 0;  // position of the selected drawer item
    private FragmentDrawer mDrawerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main_slide_view_display);
        Toolbar toolbarView = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbarView);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The drawer fragment is declared in the layout, so it exists once setContentView has run;
        // setup binds it to the DrawerLayout and the toolbar.
        mDrawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        mDrawerFragment.setup(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbarView);

		// mPosition is still 0 here, so the first screen is LocationApi.
		displayView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);      

	}
	@Override
	public void onBackPressed() {
        // When the drawer is open, back only closes it; the screen underneath is left unchanged.
        if(mDrawerFragment.isDrawerOpen()){
            mDrawerFragment.closeDrawer();
        }else if (getVisibleFragment() instanceof LocationApi) {
			super.onBackPressed();

		}else  {
			// return to the home screen instead of leaving the activity
			mPosition = 0;
			displayView();
         }
	}
	

	 /**
	  * Returns the first non-null, visible fragment in the manager's list, or null if there is
	  * none; the null check skips empty slots the list can hold.
	  */
	 public Fragment getVisibleFragment(){
			FragmentManager fragmentManager = getSupportFragmentManager();
			List<Fragment> fragments = fragmentManager.getFragments();
			
			for(Fragment fragment : fragments){
				
				if(fragment !=null && fragment.isVisible())
					return fragment;
			}
			
			return null;
		}

	/** MENU ITEM **/
	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	
	 getMenuInflater().inflate(R.menu.main, menu);
	
	 return super.onCreateOptionsMenu(menu);
	 }
	
	 @Override
	 public void onCreateSupportNavigateUpTaskStack(TaskStackBuilder builder) {
		 super.onCreateSupportNavigateUpTaskStack(builder);
	 }
	 
	private  void displayView() {

		Fragment fragment = null;
		// Positions 0, 1, 2, 6 and 7 build a fragment. Positions 3, 4 and 5 start another activity
		// and leave fragment null, so the container keeps its current content. Any other value
		// only logs.
		switch (mPosition) {
		case 0:
			fragment = new LocationApi();
			break;
		case 1:
			mPosition=0;	
        	fragment = new HistoryFragment();
           	break;
        case 2:
			fragment = new FareCalculation();
		break;
        case 3:
			Intent intent = new Intent(SlideViewDisplay.this, Preferences.class);
			startActivity(intent);
			mPosition = 0;
			break;
        case 4:
			Intent intent2 = new Intent(SlideViewDisplay.this, Preferences.class);
			startActivity(intent2);

			break;
        case 5:
         	 Intent help = new Intent(Intent.ACTION_VIEW,
 					   Uri.parse("http://rides.example/faqs.php"));
 			   startActivity(help);
 			mPosition=0;	
         	break;
		case 6:
			fragment = new FareCalculation();
			mPosition=0;
			break;
		case 7:
			fragment = new FareCalculation();

			mPosition=0;
			break;
		default:
			break;
		}

		// replace drops whatever is in container_body, so only one content fragment is shown at a
		// time; the arguments are set before the commit attaches it.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			Bundle bundle = new Bundle();
			bundle.putString("profiletype", mProfileType);
			fragment.setArguments(bundle);
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.container_body, fragment);
			ft.commit();	
		} else {
			Log.d("PG:SVD:", "in fragment");
		}
	}


	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	
	 switch (item.getItemId()) {
	 // The get_notified item is consumed without doing anything.
	 case R.id.get_notified:
	
	 return true;
	
	 case android.R.id.home:
	 // The home button goes to this activity's declared parent activity rather than to the
	 // previous fragment.
	 NavUtils.navigateUpFromSameTask(SlideViewDisplay.this);
	 return true;
	 default:
	 return super.onOptionsItemSelected(item);
	 }
	 }

	@Override
	public void onNavigationDrawerItemSelected(int position, String topMyAcc) {
       // Only the position is used; the second string from the drawer is ignored.
       mPosition =  position;
		Log.d("mPosition",""+mPosition);
       displayView();
	}

	@Override
	public void onClick(View v) {
	}

}
