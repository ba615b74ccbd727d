package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.view;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.ui.Anchor;
import cynelia.com.occasio.io.types.data.ui.CollectionScrollMode;
import cynelia.com.occasio.io.types.data.ui.ColumnCountMode;
import cynelia.com.occasio.io.types.data.ui.ColumnDirection;
import cynelia.com.occasio.io.types.data.ui.ColumnGapMode;
import cynelia.com.occasio.io.types.data.ui.ColumnSizeMode;
import cynelia.com.occasio.io.types.data.ui.ColumnSizePriority;
import cynelia.com.occasio.io.types.data.ui.PageIndicatorStyle;
import cynelia.com.occasio.io.types.data.ui.RowGapMode;
import cynelia.com.occasio.io.types.data.ui.RowSizeMode;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.ui.presentation.interface_objects.IObject;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.ReplicatableObject.ViewHolder;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.group.CollectionViewGroupProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A ScrollView (or HorizontalScrollView) around the header, rows of items and footer, under the
 * page indicator. Sizes in dp; ratios are shares of the view's extent (a row size ratio of the
 * column size); autoscroll times in seconds. A page is the view's extent.
 */
public class CollectionView extends FrameLayout<CollectionViewProperties> {
    private final ReplicatableCollection<CollectionViewGroupProperties> mCollection;
    // the item views of each item type, reused in order on every layout; each holds its holder as tag
    private final List<List<View>> mItemViews = new ArrayList<>();
    private final LinearLayout mContent, mItems;
    private final TextView mIndicator;
    private final Runnable mAutoscroll = this::autoscroll;
    private ViewGroup mScroller;
    private boolean mVertical, mPaged, mInfinite;
    private int mInitialRow = -2, mDuration, mDelay, mSelected, mUnselected;
    private Object mStyle;
    private String mIndicated;

    public CollectionView(final Parent pParent, final CollectionViewProperties pProperties) {
        super(pParent, pProperties);
        mCollection = pProperties.mChildren;
        mContent = new LinearLayout(getContext());
        mItems = new LinearLayout(getContext());
        mIndicator = new TextView(getContext());
        addEdge(pProperties.mHeaderDefinition);
        mContent.addView(mItems);
        addEdge(pProperties.mFooterDefinition);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mCollection.getUpdateManager().addListener(() -> render(DefaultUpdatables.INSTANCE));
        pProperties.mScrollToTop.getUpdateManager().addListener(this::scrollToTop);
        new ApplierContainer().apply(new AbstractApplier() {
            @Override public void apply(final ApplierContainer container, final IUpdatables updatables) { render(updatables); }
        });
    }

    private void addEdge(final IOccasioCompatibleProperties<?> pEdge) {
        if (pEdge != null) InterfaceFragment.addObjectViews(mContent, Collections.<IObject<?>>singletonList(pEdge.init(this)));
    }

    private void render(final IUpdatables u) {
        final CollectionViewProperties p = getProperties();
        final float dp = getResources().getDisplayMetrics().density;
        mVertical = p.mColumnDirection.getOptionalValue(u) != ColumnDirection.HORIZONTAL;
        final int cross = mVertical ? getWidth() : getHeight(), main = mVertical ? getHeight() : getWidth();
        final int colGap = (int) (p.mColumnGapMode.getOptionalValue(u) == ColumnGapMode.RATIO ? num(p.mColumnGapRatio, u, 0) * cross : num(p.mColumnGapSize, u, 0) * dp);
        final int rowGap = (int) (p.mRowGapMode.getOptionalValue(u) == RowGapMode.RATIO ? num(p.mRowGapRatio, u, 0) * main : num(p.mRowGapSize, u, 0) * dp);
        final int colOuter = bool(p.mColumnOuterGaps, u) ? colGap : 0, rowOuter = bool(p.mRowOuterGaps, u) ? rowGap : 0;
        final int avail = cross - 2 * colOuter;

        // columns: a size of its own or filling the width; the count fixed or as many as fit;
        // when both do not fit, the priority keeps the size (fewer columns) or the count
        final Object sizeMode = p.mColumnSizeMode.getOptionalValue(u);
        int size = (int) (sizeMode == ColumnSizeMode.SIZE ? num(p.mColumnSize, u, 0) * dp : sizeMode == ColumnSizeMode.RATIO ? num(p.mColumnSize, u, 0) * avail : 0);
        final int fit = size > 0 ? Math.max(1, (avail + colGap) / (size + colGap)) : 1;
        int count = Math.max(1, p.mColumnCountMode.getOptionalValue(u) == ColumnCountMode.AUTOMATIC ? fit : (int) num(p.mColumnCount, u, 1));
        if (size > 0 && count * (size + colGap) - colGap > avail) {
            if (p.mColumnSizePriority.getOptionalValue(u) == ColumnSizePriority.SIZE) count = fit; else size = 0;
        }
        if (size <= 0) size = Math.max(0, (avail - (count - 1) * colGap) / count);
        final Object rowMode = p.mRowSizeMode.getOptionalValue(u);
        final int rows = Math.max(1, (int) num(p.mRowCount, u, 1));
        final int rowSize = rowMode == RowSizeMode.SIZE ? (int) (num(p.mRowSize, u, 0) * dp) : rowMode == RowSizeMode.RATIO ? (int) (num(p.mRowSizeRatio, u, 1) * size)
                : rowMode == RowSizeMode.COUNT ? Math.max(0, (main - 2 * rowOuter - (rows - 1) * rowGap) / rows) : LayoutParams.WRAP_CONTENT;

        if (mScroller == null || mScroller instanceof ScrollView != mVertical) {
            if (mScroller != null) {
                mScroller.removeAllViews();
                removeView(mScroller);
            }
            mScroller = mVertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
            mScroller.addView(mContent);
            addView(mScroller, 0);
            mScroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> updateIndicator());
            // paged: a released drag settles on the nearest page
            mScroller.setOnTouchListener((v, event) -> {
                if (mPaged && event.getActionMasked() == MotionEvent.ACTION_UP) post(() -> scrollToPage(page()));
                return false;
            });
        }
        mScroller.setVerticalScrollBarEnabled(bool(p.mScrollIndicatorVisbility, u));
        mScroller.setHorizontalScrollBarEnabled(bool(p.mScrollIndicatorVisbility, u));
        final int orientation = mVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        mContent.setOrientation(orientation);
        // the content fills the view, so that the row anchor places shorter content
        mContent.setGravity(gravity(p.mRowAnchor.getOptionalValue(u), mVertical));
        mContent.setMinimumHeight(mVertical ? main : 0);
        mContent.setMinimumWidth(mVertical ? 0 : main);
        mItems.setOrientation(orientation);
        for (int i = 0; i < mContent.getChildCount(); i++) mContent.getChildAt(i).setLayoutParams(params(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0, 0));
        final int left = mVertical ? colOuter : rowOuter, top = colOuter + rowOuter - left;
        mItems.setPadding(left, top, left, top);

        for (int i = 0; i < mItems.getChildCount(); i++) ((LinearLayout) mItems.getChildAt(i)).removeAllViews();
        mItems.removeAllViews();
        final SparseIntArray used = new SparseIntArray();
        LinearLayout row = null;
        for (int i = 0; i < mCollection.numberOfItems(); i++) {
            if (i % count == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(mVertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                row.setGravity(gravity(p.mColumnAnchor.getOptionalValue(u), !mVertical));
                mItems.addView(row, params(rowSize, LayoutParams.MATCH_PARENT, i > 0 ? rowGap : 0, 0));
            }
            row.addView(item(i, used), params(LayoutParams.MATCH_PARENT, size, 0, i % count > 0 ? colGap : 0));
        }

        mPaged = p.mScrollMode.getOptionalValue(u) == CollectionScrollMode.PAGED;
        mInfinite = bool(p.mInfiniteScroll, u);
        mStyle = p.mPageIndicatorStyle.getOptionalValue(u);
        mSelected = colour(p.mPageIndicatorColour, u, Color.BLACK);
        mUnselected = colour(p.mPageIndicatorUnselectedColour, u, Color.GRAY);
        mIndicator.setBackgroundColor(colour(p.mPageIndicatorBackgroundColour, u, Color.TRANSPARENT));
        mDuration = (int) (num(p.mAutoscrollDuration, u, 0.3f) * 1000);
        mDelay = (int) (num(p.mAutoscrollDelay, u, 3) * 1000);
        removeCallbacks(mAutoscroll);
        if (bool(p.mAutoscollEnabled, u)) postDelayed(mAutoscroll, mDelay);
        if (mInitialRow == -2 && cross > 0) mInitialRow = (int) num(p.mInitialItem, u, 0) / count;
        updateIndicator();
    }

    @SuppressWarnings("unchecked")
    private View item(final int position, final SparseIntArray used) {
        final int type = mCollection.getItemType(position), index = used.get(type);
        used.put(type, index + 1);
        while (mItemViews.size() <= type) mItemViews.add(new ArrayList<>());
        final List<View> views = mItemViews.get(type);
        if (index == views.size()) {
            final ViewHolder<CollectionViewGroupProperties> holder = mCollection.createViewHolder(type);
            views.add(holder.properties().init(this));
            views.get(index).setTag(holder);
        }
        mCollection.bind((ViewHolder<CollectionViewGroupProperties>) views.get(index).getTag(), position);
        return views.get(index);
    }

    private LinearLayout.LayoutParams params(final int pMain, final int pCross, final int pMainMargin, final int pCrossMargin) {
        final LinearLayout.LayoutParams params = mVertical ? new LinearLayout.LayoutParams(pCross, pMain) : new LinearLayout.LayoutParams(pMain, pCross);
        params.setMargins(mVertical ? pCrossMargin : pMainMargin, mVertical ? pMainMargin : pCrossMargin, 0, 0);
        return params;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(() -> render(DefaultUpdatables.INSTANCE));
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mInitialRow >= 0 && mInitialRow < mItems.getChildCount()) {
            final View row = mItems.getChildAt(mInitialRow);
            mScroller.scrollTo(mItems.getLeft() + row.getLeft(), mItems.getTop() + row.getTop());
            mInitialRow = -1;
        }
        updateIndicator();
    }

    public void scrollToTop() {
        mScroller.scrollTo(0, 0);
    }

    private void autoscroll() {
        final int next = page() + 1;
        if (next < pages() || mInfinite) {
            scrollToPage(next < pages() ? next : 0);
            postDelayed(mAutoscroll, mDelay + mDuration);
        }
    }

    private void scrollToPage(final int page) {
        ObjectAnimator.ofInt(mScroller, mVertical ? "scrollY" : "scrollX", page * extent()).setDuration(mDuration).start();
    }

    private int extent() {
        return mVertical ? mScroller.getHeight() : mScroller.getWidth();
    }

    private int page() {
        return Math.round((float) (mVertical ? mScroller.getScrollY() : mScroller.getScrollX()) / Math.max(1, extent()));
    }

    private int pages() {
        final int content = mVertical ? mContent.getHeight() : mContent.getWidth();
        return extent() == 0 ? 1 : Math.max(1, (content + extent() - 1) / extent());
    }

    private void updateIndicator() {
        final int page = page();
        // unchanged text is not set again, as setting it asks for a new layout
        final String indicated = mPaged + " " + mStyle + page + " " + pages() + mSelected + " " + mUnselected;
        if (indicated.equals(mIndicated)) return;
        mIndicated = indicated;
        mIndicator.setVisibility(mPaged && mStyle != null ? VISIBLE : GONE);
        final SpannableStringBuilder text = new SpannableStringBuilder();
        if (mStyle == PageIndicatorStyle.NUMBERS) text.append((page + 1) + " / " + pages());
        else for (int i = 0; i < pages(); i++) text.append("\u25CF", new ForegroundColorSpan(i == page ? mSelected : mUnselected), 0);
        mIndicator.setTextColor(mSelected);
        mIndicator.setText(text);
    }

    private static int gravity(final Object pAnchor, final boolean pVertical) {
        if (pAnchor == Anchor.CENTER) return pVertical ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL;
        if (pAnchor == Anchor.END) return pVertical ? Gravity.BOTTOM : Gravity.END;
        return pVertical ? Gravity.TOP : Gravity.START;
    }

    private static float num(final Property pProperty, final IUpdatables u, final float pDefault) {
        final Number value = (Number) pProperty.getOptionalValue(u);
        return value == null ? pDefault : (float) value.doubleValue();
    }

    private static boolean bool(final Property pProperty, final IUpdatables u) {
        return Boolean.TRUE.equals(Property.getBooleanValue(pProperty, u));
    }

    private static int colour(final Property pProperty, final IUpdatables u, final int pDefault) {
        final Colour value = (Colour) pProperty.getOptionalValue(u);
        return value == null ? pDefault : value.getColour();
    }
}
