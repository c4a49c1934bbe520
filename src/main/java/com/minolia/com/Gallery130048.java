/*
 * Shows one gallery's photos, read from the app's assets, as a grid or list of square thumbnails.
 * Tapping a thumbnail opens a detail activity, and a long press offers share and set-as-wallpaper.
 * Sharing passes a content URI served by the asset provider. Setting a wallpaper first checks the
 * storage write permission, then either streams the asset straight to WallpaperManager or copies
 * it to the public Pictures folder, registers it with the media store and offers it through an
 * attach-data chooser. The chosen position and request code sit in fields across the permission
 * callback, and wallpaperPending ties a direct wallpaper request to the WALLPAPER_CHANGED receiver
 * registered in onCreate.
 */
package com.minolia.com;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// This is the index activity for a photo gallery

public class Gallery130048 extends AndromoActivity
{

	/**
	 * Context menu group ids; each item's id carries the adapter position of the photo it acts on.
	 */
	private static final int MENU_GROUP_SET_WALLPAPER = 1;
	private static final int MENU_GROUP_SHARE = 3;
	/**
	 * Request code for the storage permission, also stored in pendingRequestCode so
	 * requestPermission knows what to ask for.
	 */
	private static final int REQUEST_FILE_SAVE_PERMISSION = 2;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;
	/**
	 * -1 means not yet resolved; onCreate fills it from the current theme.
	 */
	int themeColor = -1;
	private int lastIndex = -1;
	private boolean shareEnabled = true;
	/**
	 * Gates the wallpaper context menu entry, its handler and applyWallpaper itself.
	 */
	private boolean wallpaperEnabled = !StoreLinks.disablesWallpaper();
	/**
	 * Set just before a direct setStream call; the receiver shows the success toast only while it
	 * is true, then clears it.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Both are computed in onCreate from the display, and each ThumbnailHolder sizes its image
	 * from thumbnailSize, so holders must be created after that.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutType = 1; // list/one column (0), or grid/multiple columns (1)
	int pendingRequestCode; // This is a way of carrying state through the permissions request callback
	private int selectedPosition; // Second way of carrying state through the permissions request callback


	/**
	 * Shared by all instances to decide whether the parent screen can be reached.
	 */
	private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();


	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, as
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();


	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		{
			final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
			// Registered before any wallpaper can be set, so the success toast can follow a direct
			// set.
			registerReceiver(wallpaperChangedReceiver, intentFilter);
		}


		if (themeColor == -1)
		{
			themeColor = ThemeUtils.getThemeColor(this);
		}


		setToolbarTitle(R.string.Gallery130048_activity_title);


		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{

			// for gallery: compute the tile size
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Example: a 1000x1920 display gives min(333, 640) = 333 and 1000 / 333 = 3 columns; 3
			// is less than 3.003, so it rises to 4, and the tile becomes 1000 / 4 = 250.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			// Comparing with the floating quotient rounds the column count up when the width is
			// not an exact multiple of the tile.
			if (columnCount < (double) display.getWidth() / thumbnailSize)
				columnCount++;
			// Recomputed so that columnCount tiles span the width, leaving only the integer
			// remainder.
			thumbnailSize = display.getWidth() / columnCount;



			// content changes don't change the size of the RecyclerView
			recyclerView.setHasFixedSize(true);

			// gridview or listview?

			switch (layoutType)
			{
				case 0: // list
					layoutManager = new LinearLayoutManager(this);
					break;

				case 1: // grid
					layoutManager = new GridLayoutManager(this, columnCount);
					break;

				// Any other layoutType value falls back to a single-column list.
				default:
					layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new PhotoAdapter(this);

			// Spacing is added only between grid cells.
			if (layoutType == 1)
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
			recyclerView.setAdapter(photoAdapter);


		}


		AdManager.setupAds(this, findViewById(R.id.contentAdLayout));
	}









	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}





	// Returns a URI to the created file, or null

	private Uri exportPhoto(int index, boolean forWallpaper)
	{

		File picFile = null;
		Uri uri = null;

		String filePath = assetPath(index);


		if (filePath != "")
		{
			Uri photoUri = Uri.parse(filePath);

			if (photoUri != null)
			{
				String inputName = photoUri.getLastPathSegment();
				// The extension keeps its dot: beach.jpg gives .jpg.
				String inputExt = inputName.substring(inputName.lastIndexOf("."));

				String outputBaseName = inputName;
				String outputExt = inputExt;

				// For wallpaper the base name becomes wallpaper and the source extension is kept,
				// so beach.png is saved as wallpaper.png, or wallpaper1.png if that name is taken.
				if (forWallpaper)
				{
					// if user set this image as wallpaper, set output name to something recognisable

					if (inputName == null || "".equals(inputName))
					{
						outputBaseName = "wallpaper";
						outputExt = ".jpg";
					}
					else
					{
						outputBaseName = "wallpaper";
						outputExt = inputName.substring(inputName.lastIndexOf("."));
					}
				}
				else
				{
					// not setting as wallpaper, generate sane fall-back just in case it's somehow not specified in the uri
					if (inputName == null || "".equals(inputName))
					{
						outputBaseName = "image";
						outputExt = ".jpg";
					}
				}

				File picturesDir;
				// From API 8 the public Pictures directory comes from the platform; before that
				// the path is built by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					// Android 2.2 (API level 8) and later
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Minions Wallpapers");
				}
				else
				{
					// before API level 8
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Minions Wallpapers");
				}
				// mkdirs creates any missing parent folders as well.
				if (!picturesDir.exists())
					picturesDir.mkdirs();

				String targetFilePath = picturesDir.getAbsolutePath();
				String fullFilePath = null;
				if (targetFilePath != null)
				{
					fullFilePath = uniqueFilePath(targetFilePath, outputBaseName, outputExt);
				}


				if (fullFilePath != null)
				{
					uri = Uri.parse(fullFilePath);
				}

				if (uri != null)
				{
					picFile = new File(uri.getPath());
				}

				if (picFile != null)
				{
					try
					{
						AssetFileDescriptor src = getResources().getAssets().openFd(filePath);
						copyAssetToFile(src, picFile);

						// manually invoke media scanner
						Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						// The scan runs asynchronously, so applyWallpaper queries the media store
						// and inserts a row itself when none is found yet.
						sendBroadcast(scanFileIntent);
					}
					catch (IOException e)
					{
						// A failed copy leaves no file, so applyWallpaper's existence check inserts nothing.
						e.printStackTrace();
						picFile.delete();
					}
				}

			}
		}


		// A URI is returned even after a failed copy, so callers check whether the file exists
		// before using it.
		return uri;
	}









	/**
	 * Maps an adapter position to an entry of the photo file array; the folder prefix must match
	 * the one onBindViewHolder builds, and positions in both string arrays must line up.
	 */
	private String assetPath(int index)
	{
		String filePath = "";

		// build asset path ...

		// get file names from strings.xml

		String photoFileNames[] = getResources().getStringArray(R.array.Gallery130048_photo_files);
		String photoFileName = photoFileNames[index];
		if (photoFileName != "")
		{
			filePath = "Gallery130048/gallery_750635_544672_130048/" + photoFileName;
		}



		return filePath;
	}








	private static String uniqueFilePath(String parentDir, String baseName, String ext)
	{
		String fileName = baseName + ext;

		int count = 0;
		File f = new File(parentDir, fileName);
		while (f.exists())
		{
			count++;
			fileName = baseName + count + ext;
			f = new File(parentDir, fileName);
		}

		return "file://" + parentDir + File.separator + fileName;
	}







	/**
	 * Streams the asset in 8 KB chunks until read returns -1, closes both streams in finally and
	 * rethrows any IOException so the caller can delete a partial file.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor source, File targetFile) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try
		{
			final byte[] buffer = new byte[8192];
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			int len = 0;
			while ((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}









	/**
	 * Accepts null and only logs close failures, so it can run in a finally block without hiding
	 * the first exception.
	 */
	private static void closeQuietly(InputStream in)
	{
		try
		{
			if (in != null)
				in.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}



	// index: index starting from 0
	private void applyWallpaper(int index)
	{
		// Two paths lead to the wallpaper: before Gingerbread, without a chooser, the asset is
		// streamed straight to WallpaperManager; otherwise the photo is exported and handed to a
		// set-as chooser, with the direct stream kept as the last fallback.
		if (wallpaperEnabled)
		{
			final Uri uri;
			InputStream in = null;

			// old Android: set the wallpaper directly from the asset stream
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useChooser())
			{
				if (wallpaperEnabled)
				{
					String filePath = assetPath(index);
					if (filePath != "")
					{
						try
						{
							// The flag goes up before setStream, so the WALLPAPER_CHANGED
							// broadcast this triggers finds it set and shows the toast.
							wallpaperPending = true; // Request it and set a flag to tell WALLPAPER_CHANGED receiver to show a Toast
							in = getResources().getAssets().open(filePath);
							WallpaperManager wpManager = WallpaperManager.getInstance(this);
							wpManager.setStream(in);
						}
						catch (IOException e)
						{
							wallpaperPending = false; // Turn pending flag off as we couldn't finish the set request
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
						finally
						{
							closeQuietly(in);
						}
					}
				}
			}

			// otherwise export the photo and offer it through a content:// uri from the media store
			else
			{
				if (wallpaperEnabled)
				{
					String filePath = assetPath(index);
					if (filePath != "")
					{
						// wallpaperEnabled is true here, so the export is named wallpaper with the
						// source extension.
						Uri imageFileUri = exportPhoto(index, wallpaperEnabled);

						File imageFile = new File(imageFileUri.getPath());

						String absolutePath = imageFile.getAbsolutePath();


						// Looks for an existing media row whose _data equals the exported file's
						// path; a hit gives a URI such as .../images/media/42.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, "_data=? ", new String[] { absolutePath }, null);
						if (cursor != null && cursor.moveToFirst())
						{
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else
						{
							// A row is inserted only for a file that really exists.
							if (imageFile.exists())
							{
								ContentValues values = new ContentValues();

								// From Android 10 the media store may refuse _data: there the row names the file by its folder and name.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
								{
									// Example: .../Pictures/Minions Wallpapers/wallpaper.jpg gives
									// Pictures/Minions Wallpapers as the folder and wallpaper.jpg
									// as the name.
									values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + imageFile.getParentFile().getName());
									values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFile.getName());
								}
								else
									values.put(MediaStore.Images.Media.DATA, absolutePath);

								uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
							else
							{
								uri = null;
							}
						}
						// Closed after both the found and the not-found branches.
						if (cursor != null)
							cursor.close();



						if (uri != null)
						{
							// ATTACH_DATA with an image type lets the user pick an app that sets
							// the image; the grant flags give that app access to the media store
							// URI.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// The flag is set on the chooser intent that is actually started.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);




							try
							{
								startActivity(intent);
							}
							catch (ActivityNotFoundException e)
							{
								// no activity can handle the chooser

								if (WallpaperSupport.hasCustomHandler())
								{
									// A configured custom handler takes over before the direct
									// fallback.
									WallpaperSupport.openCustomHandler(this);
								}
								else
								{
									// fall back to setting the wallpaper directly from the asset stream

									try
									{
										if (filePath != "")
										{
											try
											{
												// Same direct-stream path as on old Android, with
												// the same flag handling for the receiver.
												wallpaperPending = true; // Request it and set a flag to tell WALLPAPER_CHANGED receiver to show a Toast
												in = getResources().getAssets().open(filePath);
												WallpaperManager wpManager = WallpaperManager.getInstance(this);
												wpManager.setStream(in);
											}
											catch (IOException f)
											{
												wallpaperPending = false; // Turn pending flag off as we couldn't finish the set request
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
											finally
											{
												closeQuietly(in);
											}
										}
									}
									catch (NullPointerException f)
									{

									}
								}

							}


						}
					}
				}
			}
		}
	}







	/**
	 * Binds each position to the matching name in the index file array; photoNames is filled in
	 * field initializers from the activity's resources, so the adapter is created in onCreate,
	 * after the activity has a context.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter
	{

		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		private Context context;
		int photoIndexArrayId = R.array.Gallery130048_photo_index_files;
		Resources resources = getResources();
		String[] photoNames = resources.getStringArray(photoIndexArrayId);



		public PhotoAdapter(Context context)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);




			{

				// The cache instance comes from a factory keyed by the context and holds drawables
				// by asset path.
				imageCache = ImageCache.getInstance(context);
			}


		}



		@Override
		public ThumbnailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
		{
			// Inflates with the parent's context; the stored inflater is not used here.
			final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
			final View layout = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
			return new ThumbnailHolder(layout);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
		{
			final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;

			if (thumbnailHolder != null)
			{
				if (thumbnailHolder.thumbnail != null)
				{
					// build asset path ...
					String filePath = "Gallery130048/gallery_750635_544672_130048/" + photoNames[position];

					// A new loader task is made on every bind and given to the cache together with
					// the path.
					ThumbnailLoaderTask task = new ThumbnailLoaderTask(thumbnailHolder.thumbnail, filePath);


					// The tag marks the view as waiting for this path; it is cleared at once when
					// the cache already holds the drawable.
					thumbnailHolder.thumbnail.setTag(filePath);
					BitmapDrawable bitmap = imageCache.get(filePath, task);
					if (bitmap != null)
					{
						thumbnailHolder.thumbnail.setImageDrawable(bitmap);
						thumbnailHolder.thumbnail.setTag(null);
					}
				}
			}
		}




		@Override
		public int getItemCount()
		{
			// Counts the index array, so share and wallpaper positions are valid only while the
			// photo file array has at least as many entries.
			return photoNames.length;
		}



		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;

			public ThumbnailHolder(View view)
			{
				super(view);

				view.setOnClickListener(this);

				// The context menu listener is attached only when at least one of its actions is
				// enabled.
				if (wallpaperEnabled || shareEnabled)
					view.setOnCreateContextMenuListener(this);

				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Every thumbnail is a square of the tile size computed in onCreate.
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(p);

				}

			}



			@Override
			public void onClick(View view)
			{
				// Can be RecyclerView.NO_POSITION (-1) while the adapter is updating.
				int index = this.getAdapterPosition();

				Intent intent = null;


				try
				{
					// The detail activity is looked up by name; if the class does not exist the
					// tap does nothing.
					Class<?> cls = Class.forName("com.minolia.com.Gallery130048_Content");
					intent = new Intent(Gallery130048.this, cls);
				}
				catch (ClassNotFoundException e)
				{
				}



				if (intent != null)
				{
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The detail screen receives the tapped position under index_position.
					intent.putExtra("index_position", index);
					ActivityLauncher.start(Gallery130048.this, intent);
				}
			}


			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
			{

				// The position becomes the menu item id, which onContextItemSelected reads back;
				// NO_POSITION is sent on to the superclass there.
				int index = this.getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled)
					menu.add(MENU_GROUP_SET_WALLPAPER, index, 0, R.string.photo_context_menu_wallpaper);

				if (shareEnabled)
					menu.add(MENU_GROUP_SHARE, index, 0, R.string.photo_context_menu_share);
			}




		}


	}





	/**
	 * A WALLPAPER_CHANGED broadcast with no pending request of ours shows nothing.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}








	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery130048_activity_title);
	}

	@Override
	protected boolean isDetailActivity ()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		// Uses the material navigation style to decide whether the parent can be reached.
		return helper.isParentReachable(this, "material");
	}


	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}



	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();



		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperChangedReceiver);

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		return super.onCreateOptionsMenu(menu);
	}









	/**
	 * The item id is the adapter position and the group id picks the action; items with id
	 * NO_POSITION go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{


		boolean isSelected = true;


		switch (item.getItemId())
		{
			case RecyclerView.NO_POSITION:
				isSelected = super.onContextItemSelected(item);
				break;

			default:

				switch (item.getGroupId())
				{
					case MENU_GROUP_SHARE:
						if (shareEnabled)
						{
							// createShareIntent returns null for an empty asset path, and then
							// nothing is started.
							Intent intent = createShareIntent(item.getItemId());
							if (intent != null)
								startActivity(intent);
						}
						break;

					case MENU_GROUP_SET_WALLPAPER:
						if (wallpaperEnabled)
						{
							// Both fields are stored before the permission flow because
							// requestPermission reads the code and onRequestPermissionsResult
							// reads the position.
							pendingRequestCode = REQUEST_FILE_SAVE_PERMISSION;
							selectedPosition = item.getItemId();

							// check if we (already) have permission to write to external storage
							if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
							{
								// no, we don't: need to request permission
								if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
								{
									// explain why the permission is needed, then ask
									DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											// Only OK goes on to the system request; Cancel just
											// closes the dialog.
											switch (which)
											{
												case DialogInterface.BUTTON_POSITIVE:
													requestPermission();
													break;

												default:
													break;
											}
										}
									};

									String prompt = getString(R.string.file_save_permission_request);
									new android.support.v7.app.AlertDialog.Builder(this).setMessage(prompt).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
								}
								else
								{
									// No rationale is needed, so the system prompt is shown
									// directly.
									requestPermission();
								}
							}
							else
							{
								// yes, we already have permission
								applyWallpaper(selectedPosition);
							}
						}
						break;

					case 2:
						break;

					default:
						isSelected = super.onContextItemSelected(item);
						break;
				}

		}





		return isSelected;
	}




	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			// When the permission is denied or the request is cancelled, no wallpaper is set and
			// nothing is shown.
			case REQUEST_FILE_SAVE_PERMISSION:
			{
				// If request is cancelled, the result arrays are empty.

				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// permission was granted

					applyWallpaper(selectedPosition);
				}
			}
			break;


			default:

				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}









	/**
	 * Requests the storage permission only when pendingRequestCode is the file save code; any
	 * other value does nothing.
	 */
	private void requestPermission()
	{
		switch (pendingRequestCode)
		{
			case REQUEST_FILE_SAVE_PERMISSION:
				ActivityCompat.requestPermissions(Gallery130048.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
				break;

			default:
				break;
		}
	}








	/**
	 * Builds a chooser around a send intent whose stream is served by FileAssetProvider, or
	 * returns null when sharing is off or the path is empty.
	 */
	private Intent createShareIntent(int index)
	{
		Intent intent = null;

		if (shareEnabled)
		{
			intent = new Intent(Intent.ACTION_SEND);
			// Matches the type FileAssetProvider reports for every URI.
			intent.setType("image/jpeg");

			// resolve asset path

			String filePath = assetPath(index);
			if (filePath != "")
			{
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.minolia.com.provider.FileAssetProvider/" + filePath));

				intent = Intent.createChooser(intent, getString(R.string.share_using));
			}
			else
			{
				intent = null;
			}
		}

		return intent;
	}




}
