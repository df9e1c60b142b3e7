package tv.huan.unity.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.ad.Advert;
import tv.huan.unity.api.bean.request.Device;
import tv.huan.unity.api.bean.request.Param;
import tv.huan.unity.api.bean.response.HomePageMenu;
import tv.huan.unity.api.bean.response.HomePageResult;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.net.RetrofitUtil;
import tv.huan.unity.ui.adapter.PageHomeLeftTabAdapter;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.ui.fragment.HomePageCulledFragment;
import tv.huan.unity.ui.fragment.MostRecentFragment;
import tv.huan.unity.ui.fragment.SpecialTopicFragment;
import tv.huan.unity.ui.fragment.TagsFragment;
import tv.huan.unity.ui.fragment.UserFragment;
import tv.huan.unity.util.InterstitialPopUpUtil;
import tv.huan.unity.util.RealLog;
import tv.huan.unity.util.SharedPreferencesUtils;

/**
 * The app's home: the menus of RetrofitUtil.fetchHomePageMenus down the left, and the fragment of
 * the selected menu beside them, in menu order: the latest videos, the culled plates, the
 * categories, the specials and the user's page. Fragments are made when their menu is first
 * selected and kept; a hidden one is told so through setUserVisibleHint. The culled page's player
 * can go full screen over the whole home; back brings it back. When the home opens, the home-page
 * ad pops up as the interstitial.
 */
public class HomePageTertiaryActivity extends BaseActivity implements HomePageCulledFragment.VideoViewListener {
    private static final String TAG = HomePageTertiaryActivity.class.getSimpleName();
    /** The module of the home-page ad's position. */
    private static final String AD_POSITION = "homepage";

    private TvRecyclerView mMenuRecycler;
    private FrameLayout mFullScreen;
    private PageHomeLeftTabAdapter mMenuAdapter;
    private List<HomePageMenu> menus;
    private Fragment[] fragments;
    /**
     * -1 means no fragment is shown yet, so the first showMenu has nothing to hide.
     */
    private int currentMenu = -1;
    private HomePageCulledFragment mCulledFragment;
    /** The culled page's player while it is full screen. */
    private RelativeLayout mFullScreenPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_tertiary);
        mFullScreen = (FrameLayout) findViewById(R.id.home_full_screen);
        mMenuRecycler = (TvRecyclerView) findViewById(R.id.home_menu_recycler);
        mMenuAdapter = new PageHomeLeftTabAdapter();
        mMenuRecycler.setAdapter(mMenuAdapter);
        mMenuRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                showMenu(position);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                showMenu(position);
            }
        });
        setIvAvatar();
        RetrofitUtil.fetchHomePageMenus(new RetrofitUtil.Callback<HomePageResult>() {
            @Override
            public void onCompleted(HomePageResult result) {
                menus = result.getMenus();
                // There is one slot per menu, filled on first selection. Until the menus arrive,
                // fragments is null and showMenu ignores every position.
                fragments = new Fragment[menus.size()];
                mMenuAdapter.setMenus(menus);
                mMenuAdapter.notifyDataSetChanged();
                // The fragment is shown before the selection is set. A selection callback for 0
                // then finds 0 already current and adds nothing twice.
                showMenu(0);
                mMenuRecycler.setSelection(0);
            }

            @Override
            public void onError(int errorCode, String message) {
                RealLog.e(TAG, "menus: " + message);
            }
        });
        fetchHomePageAd();
        // The back-ad settings of the app config; the update is offered by the grid home and the user centre.
        HomePageTwoActivity.checkAppUpdate(new HomePageTwoActivity.AppConfigAsync());
    }

    /** Shows the fragment of a menu and hides the one shown before. */
    private void showMenu(int position) {
        // Selection and click both land here. A repeat of the current menu, or a position outside
        // the menus, does nothing.
        if (position == currentMenu || position < 0 || fragments == null || position >= fragments.length) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentMenu >= 0) {
            // The leaving fragment is told it is hidden before the transaction hides it.
            fragments[currentMenu].setUserVisibleHint(false);
            transaction.hide(fragments[currentMenu]);
        }
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
            transaction.add(R.id.home_content, fragments[position]);
        } else {
            transaction.show(fragments[position]);
        }
        fragments[position].setUserVisibleHint(true);
        // Selections and the menu callback can arrive after the state is saved. A plain commit
        // would throw then.
        transaction.commitAllowingStateLoss();
        currentMenu = position;
    }

    private Fragment createFragment(int position) {
        // Positions follow menu order. Every position from 4 up gets the user's page.
        switch (position) {
            case 0:
                return new MostRecentFragment();
            case 1:
                // Kept for full screen, focus, refresh and resume. It stays null until menu 1 is
                // first selected, hence the null checks.
                mCulledFragment = HomePageCulledFragment.newInstance(menus.get(position).getName(), mMenuRecycler, this);
                return mCulledFragment;
            case 2:
                return new TagsFragment();
            case 3:
                return new SpecialTopicFragment();
            default:
                return new UserFragment();
        }
    }

    /** The home-page ad, shown as the interstitial pop-up once its poster has loaded. */
    private void fetchHomePageAd() {
        Device device = new Device();
        // An empty device number is sent when none is stored.
        device.setDnum(SharedPreferencesUtils.getString("device_num", ""));
        RetrofitUtil.fetchHomePageAd(AD_POSITION, "ad", HuanApi.getInstance().getUser(), device, new Param(0, 1),
                new RetrofitUtil.Callback<ResponseEntity<Advert>>() {
                    @Override
                    public void onCompleted(ResponseEntity<Advert> entity) {
                        final Advert advert = entity.getData();
                        // The answer may arrive after the home has closed. An answer with no ad
                        // shows nothing.
                        if (advert == null || isFinishing()) {
                            return;
                        }
                        // The pop-up waits for the poster. If the poster never loads, no pop-up
                        // shows.
                        Glide.with(HomePageTertiaryActivity.this).load(advert.getPoster()).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                showInterstitial(advert, resource);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        RealLog.e(TAG, "home page ad: " + message);
                    }
                });
    }

    private void showInterstitial(final Advert advert, final Drawable poster) {
        final View root = findViewById(R.id.home_root);
        // The pop-up waits for the root's queued work, such as its layout. The home may close in
        // between, so it is checked again.
        root.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    InterstitialPopUpUtil.showInterstitial(advert, HomePageTertiaryActivity.this, poster, root, null);
                }
            }
        });
    }

    @Override
    public void callBack(RelativeLayout rlVideoPlayer) {
        mFullScreenPlayer = rlVideoPlayer;
        // The player fills the full-screen layer and takes focus, so the remote's keys reach it.
        mFullScreen.addView(rlVideoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreen.setVisibility(View.VISIBLE);
        rlVideoPlayer.requestFocus();
    }

    /** The culled page has loaded: its small player takes focus unless the menus have it. */
    @Override
    public void resetFocus() {
        // This only applies while the culled page is the shown menu.
        if (mCulledFragment != null && currentMenu == 1 && !mMenuRecycler.hasFocus()) {
            mCulledFragment.videoViewRequestFcous();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves full screen. The player is removed from this layer before
        // quitFullScreen, as a view has only one parent.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFullScreenPlayer != null) {
            mFullScreen.removeView(mFullScreenPlayer);
            mFullScreen.setVisibility(View.GONE);
            mFullScreenPlayer = null;
            mCulledFragment.quitFullScreen();
            // Back is consumed, so the home stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** After a sign-in or an account switch the culled plates load again for the new user. */
    @Override
    protected void refreshHomePage() {
        if (mCulledFragment != null) {
            mCulledFragment.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCulledFragment != null) {
            mCulledFragment.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The pop-up is dismissed before the window it sits on goes away.
        InterstitialPopUpUtil.dismiss();
        super.onDestroy();
    }
}
