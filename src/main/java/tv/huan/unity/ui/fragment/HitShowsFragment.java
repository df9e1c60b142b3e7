/*
 * Renders one hot-list page from a Hotlist passed as a serialized argument. It shows background
 * and cover images via Glide, a title on a semi-transparent version of the list's title colour, a
 * recommendation line, and a ranking list of the list's programs. onCreateView reads the arguments
 * without a null check, so the fragment must be created through newInstance or given a "hotlist"
 * argument.
 */
package tv.huan.unity.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.hotlist.Hotlist;
import tv.huan.unity.api.bean.hotlist.HotlistProgram;
import tv.huan.unity.ui.adapter.HitShowsProgramAdapter;
import tv.huan.unity.ui.common.BaseFragment;

public class HitShowsFragment extends BaseFragment {

    private static final String TAG = "HitShowsFragment";
    private Hotlist hotlist;
    private TvRecyclerView rankingTvRecyclerView;
    private ImageView hitShowBackImg;
    private TextView hitShowRecommendTitle;
    private ImageView hitShowRecommendImg;
    private TextView hitShowRecommendContent;
    private TextView hitShowRankingNoData;

    public HitShowsFragment() {
    }

    /**
     * Stores the hotlist under "hotlist", the key onCreateView reads back.
     */
    public static HitShowsFragment newInstance(Hotlist hotlist) {
        HitShowsFragment fragment = new HitShowsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("hotlist", hotlist);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.adapter_hit_show_recycleview_item, container, false);
        Bundle bundle = getArguments();
        hotlist = (Hotlist) bundle.getSerializable("hotlist");
        // initView must run first because initData writes to the views it finds.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        hitShowBackImg = (ImageView) view.findViewById(R.id.hit_show_back_img);
        hitShowRecommendTitle = (TextView) view.findViewById(R.id.hit_show_recommend_title);
        hitShowRecommendImg = (ImageView) view.findViewById(R.id.hit_show_recommend_img);
        hitShowRecommendContent = (TextView) view.findViewById(R.id.hit_show_recommend_content);
        rankingTvRecyclerView = view.findViewById(R.id.hit_show_ranking_recycle);
        hitShowRankingNoData = (TextView) view.findViewById(R.id.hit_show_ranking_nodata);
    }

    private void initData() {

        List<HotlistProgram> programList = hotlist.getProgramList();
        String bgImage = hotlist.getBgImage();
        String title = hotlist.getTitle();
        String titleBgcolor = hotlist.getTitleBgcolor();
        String relationCtitle = hotlist.getRelationCtitle();
        String coversImage = hotlist.getRelationCcover();

        // Inserting "90" after the '#' adds an alpha byte. For example, "#FF0000" becomes
        // "#90FF0000", which is 0x90 (144 of 255) opacity. titleBgcolor must be non-null and in
        // "#RRGGBB" form, or the StringBuilder or Color.parseColor throws.
        StringBuilder relationTitleBg = new StringBuilder(titleBgcolor);
        relationTitleBg.insert(1, "90");
        int parseColor = Color.parseColor(relationTitleBg.toString());

        hitShowRecommendTitle.setText(title);
        hitShowRecommendTitle.setBackgroundColor(parseColor);
        hitShowRecommendContent.setText(relationCtitle);

        // Both images start as a transparent placeholder colour, are center-cropped, and fade in
        // once loaded.
        Glide.with(getActivity()).load(bgImage).centerCrop().placeholder(R.color.new_home_transparence).crossFade().into(hitShowBackImg);
        Glide.with(getActivity()).load(coversImage).centerCrop().placeholder(R.color.new_home_transparence).crossFade().into(hitShowRecommendImg);

        // Only a null list shows the no-data text. An empty list hides it, and either value is
        // passed to the adapter as is.
        if (programList == null) {
            hitShowRankingNoData.setVisibility(View.VISIBLE);
        } else {
            hitShowRankingNoData.setVisibility(View.INVISIBLE);
        }

        // The adapter gets the application context rather than the activity.
        HitShowsProgramAdapter hitShowAdapter = new HitShowsProgramAdapter(App.getContext(), programList);
        rankingTvRecyclerView.setAdapter(hitShowAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
