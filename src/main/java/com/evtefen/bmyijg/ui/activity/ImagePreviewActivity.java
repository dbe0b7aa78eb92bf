/*
 * Previews images in a horizontal RecyclerView that snaps one page at a time. The static start
 * checks the list, clamps the index, and sends both to this activity as extras. initData fills the
 * adapter and jumps to the index. A scroll listener updates the "n/total" indicator whenever
 * scrolling settles.
 */
package com.evtefen.bmyijg.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImagePreviewAdapter;
import app.aop.DebugLog;
import app.common.BaseActivity;

import com.evtefen.bmyijg.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows images one page at a time (swipe sideways), starting at the given index, with "n/total"
 * above them.
 */
public final class ImagePreviewActivity extends BaseActivity {

    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";
    private static final String INTENT_KEY_IN_IMAGE_INDEX = "imageIndex";

    /**
     * This describes start's signature and is built once for the join points that start creates.
     */
    private static JoinPoint.StaticPart startJoinPoint;

    static {
        Factory factory = new Factory("ImagePreviewActivity.java", ImagePreviewActivity.class);
        startJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                Modifier.PUBLIC | Modifier.STATIC, "start", ImagePreviewActivity.class,
                new Class[]{Context.class, List.class, int.class},
                new String[]{"context", "urls", "index"}, new Class[0], void.class), 0);
    }

    private RecyclerView pagerView;
    private TextView indicatorView;
    private ImagePreviewAdapter adapter;

    /** Shows the images (paths or URLs), starting with the one at index. */
    @DebugLog
    public static void start(Context context, List<String> urls, int index) {
        // Nothing weaves @DebugLog, so the body runs directly (ImagePreviewStartHandler is its
        // closure for a weaver).
        startAroundBody(context, urls, index, Factory.makeJP(startJoinPoint, null, null,
                new Object[]{context, urls, Conversions.intObject(index)}));
    }

    /** The body of {@link #start(Context, List, int)}. */
    public static void startAroundBody(Context context, List<String> urls, int index, JoinPoint joinPoint) {
        // Without any images, nothing is started.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // The list is copied into an ArrayList, the type putStringArrayListExtra needs.
        intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, new ArrayList<>(urls));
        // Example: with 5 images, index 9 becomes 4 and index -2 becomes 0.
        intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, Math.max(0, Math.min(index, urls.size() - 1)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    public void initViews() {
        pagerView = findViewById(R.id.rv_image_preview_pager);
        indicatorView = findViewById(R.id.tv_image_preview_indicator);
        pagerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper settles each swipe on a single full page.
        new PagerSnapHelper().attachToRecyclerView(pagerView);
        adapter = new ImagePreviewAdapter(this);
        pagerView.setAdapter(adapter);
        pagerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The indicator is updated only once scrolling stops, from the first fully visible
                // page. NO_POSITION means no page is fully visible, and it is skipped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        showIndicator(position);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        ArrayList<String> urls = getIntent().getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST);
        // Started without images, the screen closes.
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        int index = getIntent().getIntExtra(INTENT_KEY_IN_IMAGE_INDEX, 0);
        adapter.setData(urls);
        // The pager jumps straight to the page without animating, and the indicator is set by hand
        // because no scroll-idle event follows.
        pagerView.scrollToPosition(index);
        showIndicator(index);
        // One image needs no "1/1".
        indicatorView.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private void showIndicator(int position) {
        // Example: position 0 of 3 images shows "1/3".
        indicatorView.setText((position + 1) + "/" + adapter.getCount());
    }
}
