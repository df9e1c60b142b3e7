/*
 * onCreate merges the extras into one list of Image that both the thumbnail row's adapter and the
 * large view read, so a row position is also an index into that list. imagesList takes priority,
 * and adUrl is only read when imagesList is absent. showPicture loads the pic at an index into the
 * large ImageView with Glide.
 */
package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Image;
import tv.huan.unity.api.bean.special.SpecialPhotos;
import tv.huan.unity.ui.adapter.CircleDetailsAtlasAdapter;
import tv.huan.unity.ui.common.BaseActivity;

/**
 * 图集: the pictures of a circle ("imagesList" of Image) or of a special (of SpecialPhotos), the one
 * at "pictureIndex" shown large; or the one picture of an atlas ad ("adUrl"). A click on a picture
 * of the row shows it large.
 */
public class AtlasActivity extends BaseActivity {

    private ImageView atlasImg;
    /**
     * Filled once in onCreate before the adapter gets it, and never changed afterwards.
     */
    private List<Image> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atlas);
        Intent intent = getIntent();
        List<?> images = (List<?>) intent.getSerializableExtra("imagesList");
        String adUrl = intent.getStringExtra("adUrl");
        if (images != null) {
            // A SpecialPhotos element becomes an Image that carries only its URL. Every other
            // element must already be an Image, because it is cast.
            for (Object object : images) {
                if (object instanceof SpecialPhotos) {
                    Image image = new Image();
                    image.setPic(((SpecialPhotos) object).getImageUrl());
                    imageList.add(image);
                } else {
                    imageList.add((Image) object);
                }
            }
        } else if (!TextUtils.isEmpty(adUrl)) {
            Image image = new Image();
            image.setPic(adUrl);
            imageList.add(image);
        }

        atlasImg = (ImageView) findViewById(R.id.atlas_img);
        TvRecyclerView atlasRecycleView = (TvRecyclerView) findViewById(R.id.atlas_recycleview);
        atlasRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        atlasRecycleView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The clicked row position indexes imageList directly.
                showPicture(position);
            }
        });
        CircleDetailsAtlasAdapter adapter = new CircleDetailsAtlasAdapter();
        adapter.setList(imageList);
        atlasRecycleView.setAdapter(adapter);

        // When the list is empty, the method returns before pictureIndex is read, because
        // showPicture would fail on an empty list.
        if (imageList.isEmpty()) {
            findViewById(R.id.atlas_error_nodata).setVisibility(View.VISIBLE);
            return;
        }
        // Defaults to 0. The index is not clamped, so the caller must pass one below the list
        // size.
        int index = intent.getIntExtra("pictureIndex", 0);
        atlasRecycleView.setSelection(index);
        showPicture(index);
    }

    private void showPicture(int position) {
        // The same half-transparent colour serves as placeholder and error, so a failed load looks
        // the same as one still loading.
        Glide.with(this)
                .load(imageList.get(position).getPic())
                .placeholder(R.color.new_home_half_transparence)
                .error(R.color.new_home_half_transparence)
                .crossFade()
                .into(atlasImg);
    }
}
