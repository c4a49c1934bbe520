/*
 * Prints rather than asserts, so it passes whenever the launch screen builds. The output lists the
 * screen class and title, the adapter's item count, each laid-out tile's tag and thumbnail size,
 * and the options menu titles.
 */
package com.minolia.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would (its launch intent from the package manager) under Robolectric,
 * and prints what its first screen shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.minolia.com");
		// The class is read from the launch intent, not named, so the run follows whatever the
		// manifest declares.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Screen: " + cls.getName() + ", title: " + activity.getTitle());
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		// getItemCount counts every photo, while the loop below sees only the children currently
		// laid out.
		System.out.println("Tiles: " + recycler.getAdapter().getItemCount());
		for (int i = 0; i < recycler.getChildCount(); i++)
		{
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			System.out.println("  tile " + i + ": " + thumbnail.getTag() + ", thumbnail " + thumbnail.getDrawable().getIntrinsicWidth() + "x" + thumbnail.getDrawable().getIntrinsicHeight());
		}
		Menu menu = shadowOf(activity).getOptionsMenu();
		// The activity may have no options menu, so the loop checks for null before using it.
		for (int i = 0; menu != null && i < menu.size(); i++)
			System.out.println("Menu: " + menu.getItem(i).getTitle());
	}
}
