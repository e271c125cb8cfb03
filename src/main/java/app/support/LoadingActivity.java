/*
 * Abstract full-screen loading activity. onCreate first asks LanrevanUtilsConfig whether
 * initialisation is needed; if not, it calls finishLoading(false) at once and builds nothing.
 * Otherwise it builds its view tree in code: a white backdrop with an overlay above it, holding a
 * centered column with a spinner, subtitle, title, hidden retry button and logo. It then calls
 * loadResources. That method chains the configuration, localization and essential-resource fetches
 * one after another and posts progress, error and completion to the main thread through status
 * runnables. The retry button starts the same chain again, and subclasses decide in finishLoading
 * what comes next.
 */
package app.support;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.configuration.ConfigurationManager;
import app.icon.ResourceManager;
import app.lifecycle.TextUtils2;
import app.localization.LocalizationManager;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.gardavan.app.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import tasks.ErrorStatusRunnable;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableDoFinally;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import functions.ResourceFunction;

@SuppressWarnings({"WeakerAccess", "unused", "Convert2Diamond"})
public abstract class LoadingActivity extends AppCompatActivity {
    // The clamped alpha works out to 1.0 × 255 = 255, so the accent is the opaque color with red
    // 255, green 22 and blue 135.
    @ColorInt
    public static final int ACCENT_COLOR = Color.argb((int) (Math.max(Math.min(1.0f, 1.0f), 0.0f) * 255.0f),
            255, 22, 135);

    // The view fields are set only in onCreate, after the early return, and loadResources writes
    // to them straight away. It must therefore not run before onCreate has built the layout.
    public LinearLayout contentColumn;
    public Button retryButton;
    public ProgressBar progressBar;
    public RelativeLayout rootLayout;
    public RelativeLayout backdrop;
    public RelativeLayout overlay;
    public TextView subtitleView;
    public TextView titleView;

    // onCreate calls this with false when no initialisation is needed, before any view exists.
    public abstract void finishLoading(boolean failed);

    public final void loadResources() {
        // Resets the screen on every call, so a retry starts again with the spinner showing and
        // the button hidden.
        retryButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        subtitleView.setText("Please wait...");
        titleView.setText("");

        final LanrevanUtilsConfig config = LanrevanUtilsConfig.getInstance();
        final ArrayList<Observable<Object>> moduleObservables = new ArrayList<>();

        // A module is added only while its dirty flag is false. Configuration and localization
        // each require their singleton's conf or index to be non-null here.
        if (!ConfigurationManager.getInstance().conf.dirty)
            moduleObservables.add(ConfigurationManager.getInstance().buildFetchRequest());

        if (!LocalizationManager.getInstance().index.dirty)
            moduleObservables.add((Observable) LocalizationManager.getInstance().fetchLocalizations());

        final Index resourceIndex = ResourceManager.getInstance().index;
        // Essential resources are fetched when the index is not dirty or when any resource is not
        // yet ready.
        if (!resourceIndex.dirty || !resourceIndex.allReady()) {
            final ResourceManager resourceManager = ResourceManager.getInstance();
            final Observable<Object> essentialResources = resourceManager.fetch(Resource.Priority.ESSENTIAL);
            final ResourceFunction resourceFunction = new ResourceFunction(resourceManager);
            // doOnLifecycle's second argument is the onDispose action, so resourceFunction runs if
            // this resource subscription is disposed.
            moduleObservables.add(essentialResources.doOnLifecycle(Functions.emptyConsumer(), resourceFunction));
        }

        // concat subscribes to each source only after the previous one completes, in the order
        // configuration, localization, resources. An error ends the chain and skips the rest. The
        // trampoline scheduler starts the subscription on the calling thread.
        final Observable<Object> subscribed = Observable.concat(moduleObservables).subscribeOn(Schedulers.trampoline());
        // CacheInitTask runs once after the chain completes, errors or is disposed.
        new ObservableDoFinally<>(subscribed, new CacheInitTask())
                .subscribe(new StatusHolder(this) {
                    @Override
                    public final void onNext(Object o) {
                        // Every source must emit LanrevanUtilsModuleProgress items; any other type
                        // fails this cast.
                        LanrevanUtilsModuleProgress p = (LanrevanUtilsModuleProgress) o;
                        TextUtils2.runOnMainThread(new ProgressStatusRunnable(this, p));
                    }

                    @Override
                    public final void onError(Throwable e) {
                        // Callbacks may arrive on background threads, so each result is posted to
                        // the main thread before the views are touched.
                        TextUtils2.runOnMainThread(new ErrorStatusRunnable(1, this, e));
                    }

                    @Override
                    public final void onComplete() {
                        TextUtils2.runOnMainThread(new SuccessStatusRunnable(this));
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LanrevanUtilsConfig config = LanrevanUtilsConfig.getInstance();
        // Returning here leaves every view field null.
        if (!config.needsInit()) {
            finishLoading(false);
            return;
        }

        // Transparent status bar
        final Window window = getWindow();
        final boolean statusBarTransparent;
        // Without a window the status bar stays as it is, and the root layout keeps clipping to
        // its padding.
        if (window == null) {
            statusBarTransparent = false;
        } else {
            window.setStatusBarColor(Color.TRANSPARENT);
            statusBarTransparent = true;
        }

        // Hide the action bar
        if (getSupportActionBar() != null) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar.isShowing()) {
                actionBar.hide();
            }
        }

        rootLayout = new RelativeLayout(this);
        // fitsSystemWindows pads the root for the status bar. Turning off clipping lets the
        // children draw into that padding under the transparent bar.
        if (statusBarTransparent)
            rootLayout.setClipToPadding(false);
        rootLayout.setFitsSystemWindows(true);
        setContentView(rootLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Backdrop
        backdrop = new RelativeLayout(this);
        backdrop.setBackgroundColor(Color.WHITE);
        backdrop.setFocusable(true);
        backdrop.setFocusableInTouchMode(true);
        rootLayout.addView(backdrop, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Overlay
        overlay = new RelativeLayout(this);
        // The overlay is added after the backdrop, so it is drawn on top of it; the content column
        // lives in the overlay.
        overlay.setBackgroundColor(Color.WHITE);
        rootLayout.addView(overlay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Content column
        contentColumn = new LinearLayout(this);
        contentColumn.setOrientation(LinearLayout.VERTICAL);
        final RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentColumn.setLayoutParams(contentParams);
        // The rule is added to the same params object already given to the column, so it still
        // applies at layout time.
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlay.addView(contentColumn);

        // Progress bar
        progressBar = new ProgressBar(this);
        progressBar.getIndeterminateDrawable().setColorFilter(ACCENT_COLOR, PorterDuff.Mode.SRC_IN);
        progressBar.setId(View.generateViewId());
        // Width is fixed at 20 dp in pixels, and the height wraps the spinner drawable.
        final LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(TextUtils2.toPx(20.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressParams);
        contentColumn.addView(progressBar);

        //  Subtitle
        subtitleView = new TextView(this);
        subtitleView.setTextAppearance(this, R.style.LanrevanUtilsActivitySubtitleFontStyle);
        final LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleParams.topMargin = TextUtils2.toPx(10.0f);
        subtitleParams.gravity = Gravity.CENTER;
        subtitleView.setLayoutParams(subtitleParams);
        contentColumn.addView(subtitleView);

        // Title
        titleView = new TextView(this);
        titleView.setTextAppearance(this, R.style.LanrevanUtilsActivityTitleFontStyle);
        final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = TextUtils2.toPx(8.0f);
        titleParams.gravity = Gravity.CENTER;
        titleView.setLayoutParams(titleParams);
        contentColumn.addView(titleView);

        // Retry button
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(TextUtils2.toPx(5.0f));
        gradientDrawable.setStroke(TextUtils2.toPx(1.0f), ACCENT_COLOR);
        retryButton = new Button(this);
        retryButton.setText("Retry");
        // A click runs loadResources again, which hides this button and shows the spinner.
        retryButton.setOnClickListener(view -> loadResources());
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setTextColor(ACCENT_COLOR);
        // Clearing the transformation method stops the button's default all-caps styling, so
        // "Retry" is shown as written.
        retryButton.setTransformationMethod(null);
        // INVISIBLE rather than GONE keeps the button's space, so the column doesn't shift when it
        // appears.
        retryButton.setVisibility(View.INVISIBLE);
        retryButton.setBackground(gradientDrawable);
        final LinearLayout.LayoutParams retryButtonParams = new LinearLayout.LayoutParams(TextUtils2.toPx(100.0f), TextUtils2.toPx(40.0f));
        retryButtonParams.gravity = Gravity.CENTER;
        retryButtonParams.topMargin = TextUtils2.toPx(20.0f);
        retryButton.setLayoutParams(retryButtonParams);
        contentColumn.addView(retryButton);

        // Logo
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_lanrevan_logo_1));
        final LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(TextUtils2.toPx(80.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 150 dp top margin puts the logo well below the retry button, at the bottom of the
        // centered column.
        logoParams.topMargin = TextUtils2.toPx(150.0f);
        logoParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(logoParams);
        contentColumn.addView(imageView);

        // Loading starts last because loadResources writes to the views built above.
        loadResources();
    }
}
