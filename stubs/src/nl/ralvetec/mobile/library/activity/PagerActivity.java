package nl.ralvetec.mobile.library.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import nl.ralvetec.mobile.library.R;

/**
 * Stand-in for the base library's paged screen: a ViewPager of fragments with a row of page
 * indicators; the pager and the indicators follow each other. onCreate calls setLayout(), whose
 * layout holds R.id.viewPager and R.id.pageIndicators, then onCreateEx.
 */
public abstract class PagerActivity extends FragmentActivity {
	protected ViewPager mViewPager;
	protected RadioGroup mPageIndicators;

	private final List<Fragment> mPages = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mPageIndicators = (RadioGroup) findViewById(R.id.pageIndicators);
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
			@Override
			public Fragment getItem(int position) {
				return mPages.get(position);
			}

			@Override
			public int getCount() {
				return mPages.size();
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mPageIndicators.check(mPageIndicators.getChildAt(position).getId());
			}
		});
		onCreateEx(savedInstanceState);
	}

	protected abstract void setLayout();

	protected abstract void onCreateEx(Bundle savedInstanceState);

	public void addPage(Fragment page) {
		mPages.add(page);
		mAdapter.notifyDataSetChanged();
		final int index = mPages.size() - 1;
		RadioButton indicator = new RadioButton(this);
		indicator.setId(View.generateViewId());
		indicator.setOnClickListener(v -> mViewPager.setCurrentItem(index));
		mPageIndicators.addView(indicator);
		if (index == 0) {
			mPageIndicators.check(indicator.getId());
		}
	}

	public void removeAllPages() {
		mPages.clear();
		mAdapter.notifyDataSetChanged();
		mPageIndicators.removeAllViews();
	}

	/**
	 * The page of the checked indicator, which is the page shown.
	 */
	public Fragment getActivePage() {
		View checked = mPageIndicators.findViewById(mPageIndicators.getCheckedRadioButtonId());
		return checked == null ? null : mPages.get(mPageIndicators.indexOfChild(checked));
	}
}
