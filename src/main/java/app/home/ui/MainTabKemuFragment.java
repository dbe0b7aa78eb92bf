/*
 * A home-screen tab page with eight side entries (four left, four right) and three center images.
 * Each entry's text, icon and link come from a HomeLayout that UserPrefs returns for the current
 * cid and this tab's index. initViews looks up the views and registers the clickable ones.
 * initData copies the layout's entries into fields, fills labels and loads icons through Glide
 * with bundled drawables as fallbacks. onResume calls reloadData, which re-reads the cid and
 * layout each time. A tap goes through onClick to onBtnGotoUrl, which opens the entry's link in
 * the in-app browser.
 */
package app.home.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import app.aop.CheckNet;
import app.ui.titlebar.BaseFragment;
import app.base.ContextHolder;

import app.api.model.HomeEntry;
import app.api.model.HomeLayout;
import app.nav.AppNavigator;
import app.prefs.UserPrefs;

import com.bumptech.glide.Glide;
import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;

public final class MainTabKemuFragment extends BaseFragment<ContextHolder> {
    /**
     * The left and right buttons are containers separate from their icon and label views, while
     * the three center ImageViews are themselves the click targets.
     */
    private View leftBtn1, leftBtn2, leftBtn3, leftBtn4, rightBtn1, rightBtn2, rightBtn3, rightBtn4;
    private ImageView centerIcon1, centerIcon2, centerIcon3;
    private ImageView leftIcon1, leftIcon2, leftIcon3, leftIcon4, rightIcon1, rightIcon2, rightIcon3, rightIcon4;
    private TextView leftLabel1, leftLabel2, leftLabel3, leftLabel4, rightLabel1, rightLabel2, rightLabel3, rightLabel4;
    /**
     * Stays null after the no-arg constructor until reloadData builds it, which reloadData uses to
     * detect that path.
     */
    private UserPrefs model;
    /**
     * The cid from prefs; the value 3 selects one fixed pair of center fallback images regardless
     * of tabIndex.
     */
    private int modeType = 0;
    private int tabIndex = 0;
    /**
     * Starts as an empty layout so the field is non-null before the first reload.
     */
    private HomeLayout tabData = new HomeLayout();
    /**
     * Set only by initData, and onClick reads them, so taps depend on initData having run.
     */
    private HomeEntry leftTab1, leftTab2, leftTab3, leftTab4;
    private HomeEntry rightTab1, rightTab2, rightTab3, rightTab4;
    private HomeEntry centerTab1, centerTab2, centerTab3;

    /**
     * The system's constructor when it recreates the page; reloadData then takes the index from the
     * arguments.
     */
    public MainTabKemuFragment() {
    }

    /**
     * Reads the cid and layout right away, and also stores the index in the arguments so that a
     * system-recreated instance can recover it in reloadData.
     */
    public MainTabKemuFragment(int index, ContextHolder context) {
        model = new UserPrefs(context);
        modeType = model.getCid();
        tabIndex = index;
        Bundle arguments = new Bundle();
        arguments.putInt("index", index);
        setArguments(arguments);
        tabData = model.getTab(modeType, tabIndex);
    }

    /**
     * Same fallback scheme as loadImageRes but with a Drawable; a null or empty url loads the
     * drawable directly, and a synchronous exception while starting the url request retries with
     * the drawable.
     */
    private void loadImage(ImageView imageView, String url, @Nullable Drawable errorDrawable) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Glide.with(getAttachActivity()).load(url).error(errorDrawable).into(imageView);
            } catch (Exception e) {
                Glide.with(getAttachActivity()).load(errorDrawable).into(imageView);
            }
        } else {
            Glide.with(getAttachActivity()).load(errorDrawable).into(imageView);
        }
    }

    // Loads the remote image, falling back to the bundled resource when there is no url
    private void loadImageRes(ImageView imageView, String url, @Nullable @RawRes @androidx.annotation.DrawableRes Integer errorId) {
        // TextUtils.isEmpty treats null and "" alike; error() only covers failures during the
        // asynchronous load, while the catch covers exceptions thrown while building the request.
        if (!TextUtils.isEmpty(url)) {
            try {
                Glide.with(getAttachActivity()).load(url).error(errorId).into(imageView);
            } catch (Exception e) {
                Glide.with(getAttachActivity()).load(errorId).into(imageView);
            }
        } else {
            Glide.with(getAttachActivity()).load(errorId).into(imageView);
        }
    }

    /**
     * Null or empty text leaves the label as it was, which is the layout's own text on first fill
     * or the previous entry's text on a later reload.
     */
    private void setTextIfNotEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    public static MainTabKemuFragment newInstance(int index, ContextHolder contextHolder) {
        return new MainTabKemuFragment(index, contextHolder);
    }

    @Override
    public void initData() {
        // Needs initViews to have run first, because the views filled here are looked up there.
        leftTab1 = tabData.getLeft1();
        leftTab2 = tabData.getLeft2();
        leftTab3 = tabData.getLeft3();
        leftTab4 = tabData.getLeft4();

        centerTab1 = tabData.getCenter1();
        centerTab2 = tabData.getCenter2();
        centerTab3 = tabData.getCenter3();

        rightTab1 = tabData.getRight1();
        rightTab2 = tabData.getRight2();
        rightTab3 = tabData.getRight3();
        rightTab4 = tabData.getRight4();

        // Labels are only overwritten with non-empty text; onClick later reads these labels back
        // as browser titles.
        setTextIfNotEmpty(this.leftLabel1, leftTab1.getTxt());
        setTextIfNotEmpty(this.leftLabel2, leftTab2.getTxt());
        setTextIfNotEmpty(this.leftLabel3, leftTab3.getTxt());
        setTextIfNotEmpty(this.leftLabel4, leftTab4.getTxt());
        setTextIfNotEmpty(this.rightLabel1, rightTab1.getTxt());
        setTextIfNotEmpty(this.rightLabel2, rightTab2.getTxt());
        setTextIfNotEmpty(this.rightLabel3, rightTab3.getTxt());
        setTextIfNotEmpty(this.rightLabel4, rightTab4.getTxt());
        // Each left and right icon has its own fixed fallback that does not depend on mode or tab.
        loadImageRes(this.leftIcon1, leftTab1.getImg(), R.drawable.n_shunxu);
        loadImageRes(this.leftIcon2, leftTab2.getImg(), R.drawable.n_zhuanxiang);
        loadImageRes(this.leftIcon3, leftTab3.getImg(), R.drawable.n_cuoti);
        loadImageRes(this.leftIcon4, leftTab4.getImg(), R.drawable.n_shoucang);
        // Picks center fallbacks: with modeType 3 every tab gets the same pair; otherwise tabIndex
        // 0 to 3 picks a pair, for example modeType 1 with tabIndex 2 gives i_b900 and i_b400. Any
        // other index loads neither center icon 1 nor 2, so they keep their previous image.
        if (modeType == 3) {
            loadImageRes(this.centerIcon1, centerTab1.getImg(), R.drawable.i_b200);
            loadImageRes(this.centerIcon2, centerTab2.getImg(), R.drawable.i_b100);
        } else {
            if (tabIndex == 0) {
                loadImageRes(this.centerIcon1, centerTab1.getImg(), R.drawable.i_b600);
                loadImageRes(this.centerIcon2, centerTab2.getImg(), R.drawable.i_c300);
            } else if (tabIndex == 1) {
                loadImageRes(this.centerIcon1, centerTab1.getImg(), R.drawable.i_v500);
                loadImageRes(this.centerIcon2, centerTab2.getImg(), R.drawable.i_b300);
            } else if (tabIndex == 2) {
                loadImageRes(this.centerIcon1, centerTab1.getImg(), R.drawable.i_b900);
                loadImageRes(this.centerIcon2, centerTab2.getImg(), R.drawable.i_b400);
            } else if (tabIndex == 3) {
                loadImageRes(this.centerIcon1, centerTab1.getImg(), R.drawable.i_b600);
                loadImageRes(this.centerIcon2, centerTab2.getImg(), R.drawable.i_b300);
            }
        }
        // The third center icon is loaded the same way for every mode and tab.
        loadImageRes(this.centerIcon3, centerTab3.getImg(), R.drawable.i_bfzks);
        loadImageRes(this.rightIcon1, rightTab1.getImg(), R.drawable.n_fenxiang);
        loadImageRes(this.rightIcon2, rightTab2.getImg(), R.drawable.n_pc);
        loadImageRes(this.rightIcon3, rightTab3.getImg(), R.drawable.n_dianbo);
        loadImageRes(this.rightIcon4, rightTab4.getImg(), R.drawable.n_chengji);
    }

    @Override
    public void initViews() {
        // These ids are the same ones onClick matches on.
        leftBtn1 = findViewById(R.id.main_tab_left_btn1);
        leftBtn2 = findViewById(R.id.main_tab_left_btn2);
        leftBtn3 = findViewById(R.id.main_tab_left_btn3);
        leftBtn4 = findViewById(R.id.main_tab_left_btn4);

        centerIcon1 = findViewById(R.id.main_tab_center_btn1);
        centerIcon2 = findViewById(R.id.main_tab_center_btn2);
        centerIcon3 = findViewById(R.id.main_tab_center_btn3);

        rightBtn1 = findViewById(R.id.main_tab_right_btn1);
        rightBtn2 = findViewById(R.id.main_tab_right_btn2);
        rightBtn3 = findViewById(R.id.main_tab_right_btn3);
        rightBtn4 = findViewById(R.id.main_tab_right_btn4);

        // Registers eleven clickable views: eight side containers plus the three center images.
        setOnClickListener(leftBtn1, leftBtn2, leftBtn3, leftBtn4, rightBtn1, rightBtn2, rightBtn3, rightBtn4, centerIcon1, centerIcon2, centerIcon3);

        leftIcon1 = findViewById(R.id.main_tab_left_img1);
        leftIcon2 = findViewById(R.id.main_tab_left_img2);
        leftIcon3 = findViewById(R.id.main_tab_left_img3);
        leftIcon4 = findViewById(R.id.main_tab_left_img4);

        rightIcon1 = findViewById(R.id.main_tab_right_img1);
        rightIcon2 = findViewById(R.id.main_tab_right_img2);
        rightIcon3 = findViewById(R.id.main_tab_right_img3);
        rightIcon4 = findViewById(R.id.main_tab_right_img4);

        leftLabel1 = findViewById(R.id.main_tab_left_txt1);
        leftLabel2 = findViewById(R.id.main_tab_left_txt2);
        leftLabel3 = findViewById(R.id.main_tab_left_txt3);
        leftLabel4 = findViewById(R.id.main_tab_left_txt4);

        rightLabel1 = findViewById(R.id.main_tab_right_txt1);
        rightLabel2 = findViewById(R.id.main_tab_right_txt2);
        rightLabel3 = findViewById(R.id.main_tab_right_txt3);
        rightLabel4 = findViewById(R.id.main_tab_right_txt4);
    }

    @Override
    public void onClick(View view) {
        // Center entries pass the entry's own text as title, while side entries pass the label's
        // current text, which is the layout default when the entry text was empty.
        int id = view.getId();
        if (id == R.id.main_tab_center_btn1) {
            onBtnGotoUrl(centerTab1.getUrl(), centerTab1.getTxt());
        } else if (id == R.id.main_tab_center_btn2) {
            onBtnGotoUrl(centerTab2.getUrl(), centerTab2.getTxt());
        } else if (id == R.id.main_tab_center_btn3) {
            onBtnGotoUrl(centerTab3.getUrl(), centerTab3.getTxt());
        } else if (id == R.id.main_tab_left_btn1) {
            onBtnGotoUrl(leftTab1.getUrl(), leftLabel1.getText().toString());
        } else if (id == R.id.main_tab_left_btn2) {
            onBtnGotoUrl(leftTab2.getUrl(), leftLabel2.getText().toString());
        } else if (id == R.id.main_tab_left_btn3) {
            onBtnGotoUrl(leftTab3.getUrl(), leftLabel3.getText().toString());
        } else if (id == R.id.main_tab_left_btn4) {
            onBtnGotoUrl(leftTab4.getUrl(), leftLabel4.getText().toString());
        } else if (id == R.id.main_tab_right_btn1) {
            onBtnGotoUrl(rightTab1.getUrl(), rightLabel1.getText().toString());
        } else if (id == R.id.main_tab_right_btn2) {
            onBtnGotoUrl(rightTab2.getUrl(), rightLabel2.getText().toString());
        } else if (id == R.id.main_tab_right_btn3) {
            onBtnGotoUrl(rightTab3.getUrl(), rightLabel3.getText().toString());
        } else if (id == R.id.main_tab_right_btn4) {
            onBtnGotoUrl(rightTab4.getUrl(), rightLabel4.getText().toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from the reload is printed and swallowed, so the page keeps its previous
        // contents.
        try {
            this.reloadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reloadData() {
        // A null model means the no-arg constructor path: prefs are built from the attached
        // activity and the index is restored from the arguments. If no arguments are set,
        // requireArguments throws, and onResume catches it.
        if (model == null) {
            model = new UserPrefs(getAttachActivity());
            tabIndex = requireArguments().getInt("index");
        }
        // Re-reading the cid on every resume makes a mode change made elsewhere take effect when
        // the page is shown again.
        modeType = model.getCid();
        tabData = model.getTab(modeType, tabIndex);
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_kemu_tab;
    }

    // Opens http(s) links in the in-app browser; other schemes are ignored
    @CheckNet
    private void onBtnGotoUrl(String url, String txt) {
        // A null or empty url shows a warning toast instead of navigating.
        if (TextUtils.isEmpty(url)) {
            AppNavigator.showWarningToast(getAttachActivity(), "此项暂未开放");
        } else {
            // Uri.parse yields a null scheme for strings without one, which then do nothing. The
            // switch is case-sensitive, so "HTTP" or an "ftp" scheme is also ignored.
            String scheme = Uri.parse(url).getScheme();
            if (scheme != null) {
                switch (scheme) {
                    case "http":
                    case "https":
                        // The entry or label text is passed on as the browser's title, along with
                        // the fixed "share" value.
                        MyBrowserActivity.start(getAttachActivity(), url, txt, "share");
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
