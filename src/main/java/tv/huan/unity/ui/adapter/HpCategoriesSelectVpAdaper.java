/*
 * Builds a paged picker of content categories. Each page shows up to fifteen fixed text slots,
 * filled from one CategoryResult's category list. All pages share one map, keyed by category id,
 * that records which categories are subscribed. The constructor seeds the map; if the given
 * subscription list is null, it marks every category on every page as subscribed. instantiateItem
 * reads the map to pick each slot's background, and each slot's click listener adds its category
 * to the map or removes it, never letting the count fall to three or fewer. getUserSubscribed
 * hands the resulting subscriptions back in the order they were added.
 */
package tv.huan.unity.ui.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirel.edu.tvplayer.utils.ShowToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Category;
import tv.huan.unity.api.bean.response.CategoryResult;
import tv.huan.unity.api.bean.user.UserSubscribe;
import tv.huan.unity.ui.view.AuthenticToast;
import tv.huan.unity.ui.view.CustomTextView;
import tv.huan.unity.util.DensityUtils;
import tv.huan.unity.util.RealLog;
import tv.huan.unity.util.SharedPreferencesUtils;

public class HpCategoriesSelectVpAdaper extends PagerAdapter {
	private static final String TAG = HpCategoriesSelectVpAdaper.class.getSimpleName();
	/**
	 * One CategoryResult per page; getCount and instantiateItem index into this list directly.
	 */
	private ArrayList<CategoryResult> mList;
	private Activity mContext;
	/**
	 * Keyed by category id, and insertion-ordered so getUserSubscribed returns entries in the
	 * order they were added. The constructor seeds it, instantiateItem reads it and the click
	 * listeners change it, so every page sees the same state.
	 */
	public LinkedHashMap<Integer, UserSubscribe> userSubscribedMap;

	/**
	 * A non-null subscribeList wins even when empty, which starts with nothing subscribed; only a
	 * null list marks every category as subscribed. A repeated category id replaces the earlier
	 * value but keeps the key's first position. Example: null list, two pages with 3 and 4
	 * categories of distinct ids, gives 7 entries.
	 */
	public HpCategoriesSelectVpAdaper(Activity context, ArrayList<CategoryResult> list, List<UserSubscribe> subscribeList) {
		mList = list;
		mContext = context;
		userSubscribedMap = new LinkedHashMap<Integer, UserSubscribe>();
		if (subscribeList != null) {
			for (UserSubscribe subscribe : subscribeList) {
				userSubscribedMap.put(subscribe.getCategoryId(), subscribe);
			}
		} else if (list != null && list.size() > 0) {
			for (CategoryResult categoryResult : list) {
				List<Category> categories = categoryResult.getCategories();
				// A CategoryResult with a null category list contributes nothing, as in
				// instantiateItem.
				if (categories == null) {
					continue;
				}
				for (Category category : categories) {
					// Each seeded subscription carries the device number read from shared
					// preferences.
					userSubscribedMap.put(category.getId(), new UserSubscribe(getDnum(), category.getId()));
				}
			}
		}
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so instantiateItem is never asked for a page.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the inflated page view itself as its key, so identity comparison
		// is enough.
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		RealLog.v(TAG, "position:" + position);
		View view = View.inflate(mContext, R.layout.categories_select_viewpager_item, null);
		CustomTextView tv_first = (CustomTextView) view.findViewById(R.id.tv_first);
		CustomTextView tv_second = (CustomTextView) view.findViewById(R.id.tv_second);
		CustomTextView tv_third = (CustomTextView) view.findViewById(R.id.tv_third);
		final CustomTextView tv_fourth = (CustomTextView) view.findViewById(R.id.tv_fourth);
		CustomTextView tv_fifth = (CustomTextView) view.findViewById(R.id.tv_fifth);
		CustomTextView tv_sixth = (CustomTextView) view.findViewById(R.id.tv_sixth);
		CustomTextView tv_seventh = (CustomTextView) view.findViewById(R.id.tv_seventh);
		final CustomTextView tv_eighth = (CustomTextView) view.findViewById(R.id.tv_eighth);
		CustomTextView tv_ninth = (CustomTextView) view.findViewById(R.id.tv_ninth);
		CustomTextView tv_tenth = (CustomTextView) view.findViewById(R.id.tv_tenth);
		CustomTextView tv_eleventh = (CustomTextView) view.findViewById(R.id.tv_eleventh);
		CustomTextView tv_twelfth = (CustomTextView) view.findViewById(R.id.tv_twelfth);
		CustomTextView tv_thirteenth = (CustomTextView) view.findViewById(R.id.tv_thirteenth);
		CustomTextView tv_fourteenth = (CustomTextView) view.findViewById(R.id.tv_fourteenth);
		CustomTextView tv_fifteenth = (CustomTextView) view.findViewById(R.id.tv_fifteenth);
		// Start every slot hidden and unfocusable; only slots matched to a category are turned
		// back on below.
		tv_first.setVisibility(View.INVISIBLE);
		tv_first.setFocusable(false);
		tv_first.setFocusableInTouchMode(false);
		tv_second.setVisibility(View.INVISIBLE);
		tv_second.setFocusable(false);
		tv_second.setFocusableInTouchMode(false);
		tv_third.setVisibility(View.INVISIBLE);
		tv_third.setFocusable(false);
		tv_third.setFocusableInTouchMode(false);
		tv_fourth.setVisibility(View.INVISIBLE);
		tv_fourth.setFocusable(false);
		tv_fourth.setFocusableInTouchMode(false);
		tv_fifth.setVisibility(View.INVISIBLE);
		tv_fifth.setFocusable(false);
		tv_fifth.setFocusableInTouchMode(false);
		tv_sixth.setVisibility(View.INVISIBLE);
		tv_sixth.setFocusable(false);
		tv_sixth.setFocusableInTouchMode(false);
		tv_seventh.setVisibility(View.INVISIBLE);
		tv_seventh.setFocusable(false);
		tv_seventh.setFocusableInTouchMode(false);
		tv_eighth.setVisibility(View.INVISIBLE);
		tv_eighth.setFocusable(false);
		tv_eighth.setFocusableInTouchMode(false);
		RealLog.v(TAG, "tv_eighth.hasFocusable():" + tv_eighth.hasFocusable());
		tv_ninth.setVisibility(View.INVISIBLE);
		tv_ninth.setFocusable(false);
		tv_ninth.setFocusableInTouchMode(false);
		tv_tenth.setVisibility(View.INVISIBLE);
		tv_tenth.setFocusable(false);
		tv_tenth.setFocusableInTouchMode(false);
		tv_eleventh.setVisibility(View.INVISIBLE);
		tv_eleventh.setFocusable(false);
		tv_eleventh.setFocusableInTouchMode(false);
		tv_twelfth.setVisibility(View.INVISIBLE);
		tv_twelfth.setFocusable(false);
		tv_twelfth.setFocusableInTouchMode(false);
		tv_thirteenth.setVisibility(View.INVISIBLE);
		tv_thirteenth.setFocusable(false);
		tv_thirteenth.setFocusableInTouchMode(false);
		tv_fourteenth.setVisibility(View.INVISIBLE);
		tv_fourteenth.setFocusable(false);
		tv_fourteenth.setFocusableInTouchMode(false);
		tv_fifteenth.setVisibility(View.INVISIBLE);
		tv_fifteenth.setFocusable(false);
		tv_fifteenth.setFocusableInTouchMode(false);
		// A null entry in the list produces a page whose slots all stay hidden.
		CategoryResult categoryResult = mList.get(position);
		// This color state list is applied to the first slot in the switch below.
		ColorStateList colorStateList = mContext.getResources().getColorStateList(R.color.categories_select_tv_color);
		if (categoryResult != null) {
			ArrayList<Category> categories = categoryResult.getCategories();
			if (categories != null && categories.size() > 0) {
				// Category index i maps to slot i. Indexes above 14 fall to the default branch and
				// are not shown, so a page with 18 categories displays only its first 15.
				for (int i = 0; i < categories.size(); i++) {
					switch (i) {
						case 0:
							tv_first.setVisibility(View.VISIBLE);
							tv_first.setFocusable(true);
							tv_first.setText(categories.get(i).getName());
							tv_first.setTextColor(colorStateList);
							// The background reflects the map at the moment the page is built; a
							// page inflated again later shows clicks made since.
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_first.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_first.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							// Each listener holds its own Category object, so a click toggles
							// exactly that category's id in the shared map.
							tv_first.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 1:
							tv_second.setVisibility(View.VISIBLE);
							tv_second.setFocusable(true);
							tv_second.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_second.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_second.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_second.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 2:
							tv_third.setVisibility(View.VISIBLE);
							tv_third.setFocusable(true);
							tv_third.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_third.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_third.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_third.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 3:
							RealLog.v(TAG, "inner position:3");
							tv_fourth.setVisibility(View.VISIBLE);
							tv_fourth.setFocusable(true);
							tv_fourth.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_fourth.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_fourth.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_fourth.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 4:
							tv_fifth.setVisibility(View.VISIBLE);
							tv_fifth.setFocusable(true);
							tv_fifth.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_fifth.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_fifth.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_fifth.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 5:
							tv_sixth.setVisibility(View.VISIBLE);
							tv_sixth.setFocusable(true);
							tv_sixth.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_sixth.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_sixth.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_sixth.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 6:
							tv_seventh.setVisibility(View.VISIBLE);
							tv_seventh.setFocusable(true);
							tv_seventh.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_seventh.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_seventh.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_seventh.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 7:
							tv_eighth.setVisibility(View.VISIBLE);
							tv_eighth.setFocusable(true);
							tv_eighth.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_eighth.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_eighth.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_eighth.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 8:
							tv_ninth.setVisibility(View.VISIBLE);
							tv_ninth.setFocusable(true);
							tv_ninth.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_ninth.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_ninth.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_ninth.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 9:
							tv_tenth.setVisibility(View.VISIBLE);
							tv_tenth.setFocusable(true);
							tv_tenth.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_tenth.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_tenth.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_tenth.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 10:
							tv_eleventh.setVisibility(View.VISIBLE);
							tv_eleventh.setFocusable(true);
							tv_eleventh.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_eleventh.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_eleventh.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_eleventh.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 11:
							tv_twelfth.setVisibility(View.VISIBLE);
							tv_twelfth.setFocusable(true);
							tv_twelfth.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_twelfth.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_twelfth.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_twelfth.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 12:
							tv_thirteenth.setVisibility(View.VISIBLE);
							tv_thirteenth.setFocusable(true);
							tv_thirteenth.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_thirteenth.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_thirteenth.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_thirteenth.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 13:
							tv_fourteenth.setVisibility(View.VISIBLE);
							tv_fourteenth.setFocusable(true);
							tv_fourteenth.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_fourteenth.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_fourteenth.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_fourteenth.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						case 14:
							tv_fifteenth.setVisibility(View.VISIBLE);
							tv_fifteenth.setFocusable(true);
							tv_fifteenth.setText(categories.get(i).getName());
							if (userSubscribedMap.containsKey(categories.get(i).getId())) {
								tv_fifteenth.setBackgroundResource(R.drawable.categories_selected_item_focused);
							} else {
								tv_fifteenth.setBackgroundResource(R.drawable.categories_select_item_bg);
							}
							tv_fifteenth.setOnClickListener(new OnClickListener(categories.get(i)));
							break;
						// Categories beyond the fifteenth slot have nowhere to go and are ignored.
						default:
							break;
					}
				}
			}
		}
		// The page must be added to the container before it is returned, or the pager has nothing
		// to display for this position.
		container.addView(view);
		return view;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object here is the view returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}


	/**
	 * Toggles one category's subscription and the tapped slot's background, keeping the Category's
	 * selected flag in step with the shared map.
	 */
	class OnClickListener implements View.OnClickListener {
		private Category clickedItem;

		public OnClickListener(Category category) {
			this.clickedItem = category;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Removal happens only while more than three subscriptions exist. With 4 in the map, a
			// click removes one and leaves 3. With 3 in the map, a click only shows the notice and
			// changes nothing.
			if (userSubscribedMap.containsKey(clickedItem.getId())) {
				// 至少保留三个订阅，不足时只提示
				if (userSubscribedMap.size() > 3) {
					((TextView) v).setBackgroundResource(R.drawable.categories_select_item_bg);
					// The Category object is marked too, so its selected flag matches the map.
					clickedItem.setSelected(0);
					userSubscribedMap.remove(clickedItem.getId());
				} else {
					// At 160 dpi the notice uses the plain toast helper; at other densities it
					// uses a centered toast built from a custom layout.
					if (DensityUtils.getDensityDpi(mContext) == 160) {
						ShowToastUtil.showToast(mContext, mContext.getString(R.string.home_page_categories_lt_three), Toast.LENGTH_SHORT);
					} else {
						AuthenticToast.show(mContext, mContext.getString(R.string.home_page_categories_lt_three), R.layout.home_page_categories_select_toast, Gravity.CENTER, Toast.LENGTH_SHORT);
					}
				}
			} else {
				((TextView) v).setBackgroundResource(R.drawable.categories_selected_item_focused);
				// A newly added subscription goes to the end of the map's insertion order.
				clickedItem.setSelected(1);
				userSubscribedMap.put(clickedItem.getId(), new UserSubscribe(getDnum(), clickedItem.getId()));
			}
		}
	}

	/**
	 * Reads the stored device number from shared preferences, or an empty string if none is
	 * stored.
	 */
	private String getDnum() {
		return SharedPreferencesUtils.getString("device_num", "");
	}

	/**
	 * 返回已订阅的列表
	 *
	 * @return 用户订阅的列表
	 */
	public List<UserSubscribe> getUserSubscribed() {
		// Builds a new list on each call by walking the keys in insertion order. An empty map
		// gives an empty list, never null.
		List<UserSubscribe> subscribes = new ArrayList<>();
		if (userSubscribedMap != null && userSubscribedMap.size() > 0) {
			Set<Integer> keySet = userSubscribedMap.keySet();
			for (Integer key : keySet) {
				subscribes.add(userSubscribedMap.get(key));
			}
		}
		return subscribes;
	}
}
