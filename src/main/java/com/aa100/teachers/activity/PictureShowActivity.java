/*
 * Shows a list of images one per ViewPager page, starting at the index given in the intent. The
 * list arrives as a comma-separated string of image URIs. Images load through Universal Image
 * Loader, with a default picture for empty or failed URIs and a progress spinner on each page
 * while loading. The title bar offers only back, which closes the screen.
 */
package com.aa100.teachers.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.app.IWisdomActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class PictureShowActivity extends IWisdomActivity {
	ViewPager pager;
	/**
	 * Index of the page in view; starts from the "position" extra and then follows scrolling.
	 */
	private int pagerPosition;
	private LinearLayout titleButton;
	private TextView titleText;
	private String[] photos;
	private Button right_btn;
	private View titleView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
	}

	@Override
	protected void initView() {
		titleView = (View) findViewById(R.id.imagepagertitle);
		titleText = (TextView) titleView.findViewById(R.id.m_ch_name);
		titleButton = (LinearLayout) titleView.findViewById(R.id.tab_back);
		right_btn = (Button) titleView.findViewById(R.id.right_btn);
		pager = (ViewPager) findViewById(R.id.pager);
	}

	@Override
	protected void initData() {
		right_btn.setVisibility(View.INVISIBLE);
		titleText.setText("图片");
		pagerPosition = getIntent().getIntExtra("position", 0);
		// The "photos" extra must be present, because replace is called on it directly.
		// Backslashes are stripped before splitting, so a\/1.jpg,b\/2.jpg becomes the two pages
		// a/1.jpg and b/2.jpg.
		String strArray = getIntent().getStringExtra("photos");
		strArray = strArray.replace("\\", "");
		photos = strArray.split(",");

		// Caches on disc, scales exactly and decodes as RGB_565 at two bytes per pixel;
		// default_user shows for empty or failed URIs.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_user)
				.showImageOnFail(R.drawable.default_user).cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		pager.setAdapter(new ImagePagerAdapter());
		pager.setCurrentItem(pagerPosition);
	}

	@Override
	protected void setListener() {
		titleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg0 is the leftmost visible page, so during a swipe it can differ from the page
				// being moved to.
				pagerPosition = arg0;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Builds each page on demand from photos; the page's root view is itself the key object, which
	 * isViewFromObject relies on.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return photos.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			imageLoader.displayImage(photos[position], imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// Every failure reason is handled the same way: the spinner is hidden
							// and the failure image from options remains.
							switch (failReason.getType()) {
							case IO_ERROR:
								break;
							default:
								break;
							}
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							int height = loadedImage.getHeight();
							int width = loadedImage.getWidth();
							// Portrait images are stretched to fill the view with FIT_XY; others
							// keep the layout's own scale type.
							if (height > width) {
								imageView
										.setScaleType(ImageView.ScaleType.FIT_XY);
							}
							spinner.setVisibility(View.GONE);
						}
					});
			// The page must be added to the container before it is returned, or the pager shows
			// nothing; destroyItem's removeView undoes this.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}
}
