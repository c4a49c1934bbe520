/*
 * Base activity for the app's screens. onCreate installs the subclass's layout, then sets up the
 * support action bar from the subclass's answers. The options menu comes from two parallel
 * resource arrays: titles, and the class names from getParentClassNamesArray. A tap on an entry
 * looks up its class by reflection and either launches it through the interstitial or calls its
 * runIntent. NavigationHelper decides whether Up is offered by checking the current class against
 * that same array.
 */
package com.minolia.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of the app's screens: the content view, the toolbar, and the navigation menu that offers
 * the classes of getParentClassNamesArray().
 */
public abstract class AndromoActivity extends AppCompatActivity
{

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView();

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			// With the toolbar enabled, Up appears only when isParentReachable says there is a
			// parent; otherwise the whole bar is hidden.
			if (isToolbarEnabled())
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			else
				actionBar.hide();
		}
	}

	protected void setToolbarTitle(int titleId)
	{
		setTitle(titleId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Each item's id and order are its index into the class array, and onOptionsItemSelected
		// looks the class up by that index. Titles are read at the same index, so the titles array
		// must be at least as long as the class array.
		String[] titles = getResources().getStringArray(R.array.activity_000_titles);
		String[] classNames = getParentClassNamesArray();
		for (int i = 0; i < classNames.length; i++)
			menu.add(Menu.NONE, i, i, titles[i]);
		return true;
	}

	/**
	 * Up returns to the screen below; a navigation entry starts the chosen activity through the
	 * interstitial, or runs the chosen store link.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		String[] classNames = getParentClassNamesArray();
		// Ids outside the class range go to the superclass, so only the entries added in
		// onCreateOptionsMenu are handled below.
		if (item.getItemId() < 0 || item.getItemId() >= classNames.length)
			return super.onOptionsItemSelected(item);

		try
		{
			Class<?> cls = Class.forName(classNames[item.getItemId()]);
			// Activity classes open through the interstitial. Any other class needs a public
			// no-argument constructor and a public runIntent(Context), which is called on a fresh
			// instance.
			if (Activity.class.isAssignableFrom(cls))
				ActivityLauncher.start(this, new Intent(this, cls));
			else
				cls.getMethod("runIntent", Context.class).invoke(cls.newInstance(), this);
		}
		catch (ReflectiveOperationException e)
		{
			// A bad class name or a missing method becomes an unchecked exception, so the menu tap
			// fails loudly instead of being ignored.
			throw new IllegalStateException(e);
		}
		return true;
	}


	public static class NavigationHelper
	{
		/**
		 * The top-level classes of the navigation have no parent; every other screen does.
		 */
		public boolean isParentReachable(AndromoActivity activity, String style)
		{
			// A screen has a parent exactly when its own class name is absent from the navigation
			// array. For example, the gallery listed there shows no Up, while its detail screen
			// does.
			return !Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
		}
	}
}
