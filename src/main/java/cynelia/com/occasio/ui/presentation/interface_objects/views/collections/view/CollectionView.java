/*
 * Lays out a ReplicatableCollection's items in rows of columnCount items inside a scroll view,
 * with optional header and footer views around them and a page indicator over the bottom. render
 * recomputes gaps and column and row sizes from the properties and the view's current size. It
 * then rebuilds the rows from cached item views and refreshes the scroll and indicator settings.
 * It runs on collection updates, after each size change, and when its applier is applied. The
 * scroller is replaced whenever the direction flips, and paging, autoscroll and the indicator all
 * derive pages from the scroller's extent and scroll offset.
 */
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
    /**
     * Source of the items; each of its update notifications triggers a full render.
     */
    private final ReplicatableCollection<CollectionViewGroupProperties> mCollection;
    // the item views of each item type, reused in order on every layout; each holds its holder as tag
    private final List<List<View>> mItemViews = new ArrayList<>();
    /**
     * Holds header, mItems and footer in that order. It is moved from the old scroller to the new
     * one when the direction changes.
     */
    private final LinearLayout mContent;
    /**
     * Holds one LinearLayout per row.
     */
    private final LinearLayout mItems;
    private final TextView mIndicator;
    /**
     * autoscroll reposts this itself; render removes any pending run before it posts a new one.
     */
    private final Runnable mAutoscroll = new Runnable() {
        @Override
        public void run() {
            autoscroll();
        }
    };
    /**
     * Null until the first render. It is a ScrollView when vertical and a HorizontalScrollView
     * otherwise.
     */
    private ViewGroup mScroller;
    private boolean mVertical;
    private boolean mPaged;
    private boolean mInfinite;
    /**
     * -2 means not yet computed, a value of 0 or more is the row to scroll to on the next layout,
     * and -1 means that scroll is done.
     */
    private int mInitialRow = -2;
    /**
     * Both mDuration and mDelay are in milliseconds.
     */
    private int mDuration;
    private int mDelay;
    private int mSelectedColour;
    private int mUnselectedColour;
    private Object mStyle;
    /**
     * The last indicator key, used to skip identical updates.
     */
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
        // The scroller is later inserted at index 0, so this indicator stays drawn above it.
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mCollection.getUpdateManager().addListener(new Runnable() {
            @Override
            public void run() {
                render(DefaultUpdatables.INSTANCE);
            }
        });
        pProperties.mScrollToTop.getUpdateManager().addListener(new Runnable() {
            @Override
            public void run() {
                scrollToTop();
            }
        });
        new ApplierContainer().apply(new AbstractApplier() {
            @Override
            public void apply(final ApplierContainer container, final IUpdatables updatables) {
                render(updatables);
            }
        });
    }

    /**
     * A null edge (no header or footer) adds nothing. Otherwise the edge's object is made with
     * this view as parent and its views go into mContent.
     */
    private void addEdge(final IOccasioCompatibleProperties<?> pEdge) {
        if (pEdge != null) {
            InterfaceFragment.addObjectViews(mContent, Collections.<IObject<?>>singletonList(pEdge.init(this)));
        }
    }

    private void render(final IUpdatables updatables) {
        final CollectionViewProperties properties = getProperties();
        final float density = getResources().getDisplayMetrics().density;
        // Any direction but HORIZONTAL, including an unset one, counts as vertical.
        mVertical = properties.mColumnDirection.getOptionalValue(updatables) != ColumnDirection.HORIZONTAL;
        // the extent across the rows, where the columns lie, and along them
        final int crossExtent = mVertical ? getWidth() : getHeight();
        final int mainExtent = mVertical ? getHeight() : getWidth();

        // gaps: a size of their own or a ratio of the extent; outer gaps only when asked for
        final boolean columnGapRatio = properties.mColumnGapMode.getOptionalValue(updatables) == ColumnGapMode.RATIO;
        // For example, a ratio of 0.05 across 400 px gives 20 px, and a size of 8 dp at density 2
        // gives 16 px.
        final int colGap = (int) (columnGapRatio ? num(properties.mColumnGapRatio, updatables, 0) * crossExtent : num(properties.mColumnGapSize, updatables, 0) * density);
        final boolean rowGapRatio = properties.mRowGapMode.getOptionalValue(updatables) == RowGapMode.RATIO;
        final int rowGap = (int) (rowGapRatio ? num(properties.mRowGapRatio, updatables, 0) * mainExtent : num(properties.mRowGapSize, updatables, 0) * density);
        // The outer gaps, when asked for, equal the inner gap.
        final int colOuter = bool(properties.mColumnOuterGaps, updatables) ? colGap : 0;
        final int rowOuter = bool(properties.mRowOuterGaps, updatables) ? rowGap : 0;
        // For example, 400 - 2 * 20 = 360.
        final int available = crossExtent - 2 * colOuter;

        // columns: a size of its own or filling the width; the count fixed or as many as fit;
        // when both do not fit, the priority keeps the size (fewer columns) or the count
        final Object sizeMode = properties.mColumnSizeMode.getOptionalValue(updatables);
        // A column size of 0 means the columns fill the available width.
        int columnSize = 0;
        if (sizeMode == ColumnSizeMode.SIZE) {
            columnSize = (int) (num(properties.mColumnSize, updatables, 0) * density);
        } else if (sizeMode == ColumnSizeMode.RATIO) {
            columnSize = (int) (num(properties.mColumnSize, updatables, 0) * available);
        }
        // n columns need n * size + (n - 1) * gap, so n ≤ (available + gap) / (size + gap). For
        // example, (360 + 20) / (100 + 20) = 3. The result is at least 1 even when one column does
        // not fit.
        final int fitting = columnSize > 0 ? Math.max(1, (available + colGap) / (columnSize + colGap)) : 1;
        int columnCount = fitting;
        if (properties.mColumnCountMode.getOptionalValue(updatables) != ColumnCountMode.AUTOMATIC) {
            // A fixed count comes from mColumnCount, defaults to 1 and is never below 1.
            columnCount = Math.max(1, (int) num(properties.mColumnCount, updatables, 1));
        }
        // For example, 4 columns of 100 with gap 20 need 460 > 360. SIZE priority keeps 100 and
        // drops to 3 columns; otherwise the size is cleared and refilled below.
        if (columnSize > 0 && columnCount * (columnSize + colGap) - colGap > available) {
            if (properties.mColumnSizePriority.getOptionalValue(updatables) == ColumnSizePriority.SIZE) {
                columnCount = fitting;
            } else {
                columnSize = 0;
            }
        }
        if (columnSize <= 0) {
            // For example, (360 - 3 * 20) / 4 = 75. The size never goes below 0.
            columnSize = Math.max(0, (available - (columnCount - 1) * colGap) / columnCount);
        }

        // rows: a size of their own, a ratio of the column size, a count that fills the extent,
        // or as high as their items
        final Object rowMode = properties.mRowSizeMode.getOptionalValue(updatables);
        // Used only in COUNT mode; it defaults to 1 and is at least 1.
        final int rowCount = Math.max(1, (int) num(properties.mRowCount, updatables, 1));
        // Unset or other modes leave rows wrapping their items.
        int rowSize = LayoutParams.WRAP_CONTENT;
        if (rowMode == RowSizeMode.SIZE) {
            rowSize = (int) (num(properties.mRowSize, updatables, 0) * density);
        } else if (rowMode == RowSizeMode.RATIO) {
            // The ratio defaults to 1, which gives square cells. For example, a column of 100 with
            // ratio 1.5 gives rows of 150.
            rowSize = (int) (num(properties.mRowSizeRatio, updatables, 1) * columnSize);
        } else if (rowMode == RowSizeMode.COUNT) {
            // For example, (800 - 2 * 20 - 2 * 20) / 3 = 240.
            rowSize = Math.max(0, (mainExtent - 2 * rowOuter - (rowCount - 1) * rowGap) / rowCount);
        }

        // Rebuilt on the first render, or when the scroller's kind no longer matches the
        // direction.
        if (mScroller == null || mScroller instanceof ScrollView != mVertical) {
            createScroller();
        }
        final boolean scrollIndicatorVisible = bool(properties.mScrollIndicatorVisbility, updatables);
        mScroller.setVerticalScrollBarEnabled(scrollIndicatorVisible);
        mScroller.setHorizontalScrollBarEnabled(scrollIndicatorVisible);
        final int orientation = mVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        mContent.setOrientation(orientation);
        // the content fills the view, so that the row anchor places shorter content
        mContent.setGravity(gravity(properties.mRowAnchor.getOptionalValue(updatables), mVertical));
        mContent.setMinimumHeight(mVertical ? mainExtent : 0);
        mContent.setMinimumWidth(mVertical ? 0 : mainExtent);
        mItems.setOrientation(orientation);
        // Header, items and footer wrap along the scrolling axis and fill across it; params swaps
        // width and height by direction.
        for (int i = 0; i < mContent.getChildCount(); i++) {
            mContent.getChildAt(i).setLayoutParams(params(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0, 0));
        }
        final int leftPadding = mVertical ? colOuter : rowOuter;
        // This yields the other outer gap. When vertical, the sides get colOuter and top and
        // bottom get rowOuter; when horizontal, it is the reverse.
        final int topPadding = colOuter + rowOuter - leftPadding;
        mItems.setPadding(leftPadding, topPadding, leftPadding, topPadding);

        // the items, columnCount to a row
        for (int i = 0; i < mItems.getChildCount(); i++) {
            ((LinearLayout) mItems.getChildAt(i)).removeAllViews();
        }
        // Each row was emptied first so the cached item views lose their parent, since Android
        // will not add a view that still has one.
        mItems.removeAllViews();
        // Counts, per item type, how many cached views this pass has taken, so the nth item of a
        // type reuses the nth view of that type.
        final SparseIntArray usedViews = new SparseIntArray();
        LinearLayout row = null;
        // A new row starts every columnCount items; with 3 columns, positions 0, 3 and 6 start
        // rows. Every row but the first gets rowGap before it.
        for (int position = 0; position < mCollection.numberOfItems(); position++) {
            final int column = position % columnCount;
            if (column == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(mVertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                // Items sit across the scrolling axis, so the column anchor uses the opposite
                // orientation.
                row.setGravity(gravity(properties.mColumnAnchor.getOptionalValue(updatables), !mVertical));
                mItems.addView(row, params(rowSize, LayoutParams.MATCH_PARENT, position > 0 ? rowGap : 0, 0));
            }
            // Each item fills its row along the scrolling axis and is columnSize across it, with
            // colGap before every item but a row's first.
            row.addView(item(position, usedViews), params(LayoutParams.MATCH_PARENT, columnSize, 0, column > 0 ? colGap : 0));
        }

        // scrolling and the page indicator
        mPaged = properties.mScrollMode.getOptionalValue(updatables) == CollectionScrollMode.PAGED;
        mInfinite = bool(properties.mInfiniteScroll, updatables);
        mStyle = properties.mPageIndicatorStyle.getOptionalValue(updatables);
        mSelectedColour = colour(properties.mPageIndicatorColour, updatables, Color.BLACK);
        mUnselectedColour = colour(properties.mPageIndicatorUnselectedColour, updatables, Color.GRAY);
        mIndicator.setBackgroundColor(colour(properties.mPageIndicatorBackgroundColour, updatables, Color.TRANSPARENT));
        // The duration defaults to 0.3 s (300 ms) and the delay to 3 s (3000 ms).
        mDuration = (int) (num(properties.mAutoscrollDuration, updatables, 0.3f) * 1000);
        mDelay = (int) (num(properties.mAutoscrollDelay, updatables, 3) * 1000);
        // Clearing pending runs first keeps repeated renders from stacking autoscroll chains.
        removeCallbacks(mAutoscroll);
        if (bool(properties.mAutoscollEnabled, updatables)) {
            postDelayed(mAutoscroll, mDelay);
        }
        // Computed once, on the first render after the view has a size; onLayout then scrolls to
        // it. For example, item 7 with 3 columns gives row 2.
        if (mInitialRow == -2 && crossExtent > 0) {
            mInitialRow = (int) num(properties.mInitialItem, updatables, 0) / columnCount;
        }
        updateIndicator();
    }

    private void createScroller() {
        if (mScroller != null) {
            // mContent must leave the old scroller before it can be added to the new one.
            mScroller.removeAllViews();
            removeView(mScroller);
        }
        mScroller = mVertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        mScroller.addView(mContent);
        addView(mScroller, 0);
        mScroller.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(final View view, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
                updateIndicator();
            }
        });
        // paged: a released drag settles on the nearest page
        mScroller.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                // Acts only on release while paged. The settle is posted so that it runs after the
                // scroller has handled this ACTION_UP itself. Returning false leaves normal touch
                // handling in place.
                if (mPaged && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            scrollToPage(page());
                        }
                    });
                }
                return false;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private View item(final int position, final SparseIntArray usedViews) {
        final int type = mCollection.getItemType(position);
        final int index = usedViews.get(type);
        usedViews.put(type, index + 1);
        // Grows the per-type lists until this type has one.
        while (mItemViews.size() <= type) {
            mItemViews.add(new ArrayList<View>());
        }
        final List<View> views = mItemViews.get(type);
        if (index == views.size()) {
            final ViewHolder<CollectionViewGroupProperties> holder = mCollection.createViewHolder(position);
            final View view = holder.properties().init(this);
            view.setTag(holder);
            views.add(view);
        }
        final View view = views.get(index);
        // Every view, new or reused, is pointed at its current position through the holder kept in
        // its tag.
        mCollection.bind((ViewHolder<CollectionViewGroupProperties>) view.getTag(), position);
        return view;
    }

    /**
     * Takes sizes along and across the scrolling axis and maps them to width and height; margins
     * go only on the leading edge. For example, when vertical, params(rowSize, MATCH_PARENT,
     * rowGap, 0) gives width MATCH_PARENT, height rowSize and a top margin of rowGap.
     */
    private LinearLayout.LayoutParams params(final int pMain, final int pCross, final int pMainMargin, final int pCrossMargin) {
        final LinearLayout.LayoutParams params;
        if (mVertical) {
            params = new LinearLayout.LayoutParams(pCross, pMain);
            params.setMargins(pCrossMargin, pMainMargin, 0, 0);
        } else {
            params = new LinearLayout.LayoutParams(pMain, pCross);
            params.setMargins(pMainMargin, pCrossMargin, 0, 0);
        }
        return params;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so that rebuilding the child views happens outside the layout pass in progress.
        post(new Runnable() {
            @Override
            public void run() {
                render(DefaultUpdatables.INSTANCE);
            }
        });
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Waits until the row exists, then scrolls to its offset within mContent and marks the
        // scroll done so it never repeats.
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
        // Past the last page it wraps to 0 only when infinite; otherwise the chain stops. With 3
        // pages at page 2, infinite scrolling goes to page 0.
        final int next = page() + 1;
        if (next < pages() || mInfinite) {
            scrollToPage(next < pages() ? next : 0);
            // Waiting delay plus duration makes the pause start after the animation ends.
            postDelayed(mAutoscroll, mDelay + mDuration);
        }
    }

    private void scrollToPage(final int page) {
        // Animates the scroller's scrollY or scrollX property to the page's offset over mDuration.
        ObjectAnimator.ofInt(mScroller, mVertical ? "scrollY" : "scrollX", page * extent()).setDuration(mDuration).start();
    }

    private int extent() {
        return mVertical ? mScroller.getHeight() : mScroller.getWidth();
    }

    private int page() {
        final int scrolled = mVertical ? mScroller.getScrollY() : mScroller.getScrollX();
        // Rounds to the nearest page; 650 scrolled over an extent of 400 gives page 2. Math.max
        // avoids dividing by zero before the scroller has a size.
        return Math.round((float) scrolled / Math.max(1, extent()));
    }

    private int pages() {
        final int content = mVertical ? mContent.getHeight() : mContent.getWidth();
        if (extent() == 0) {
            return 1;
        }
        // Ceiling division: content of 1000 over an extent of 400 gives 3 pages.
        return Math.max(1, (content + extent() - 1) / extent());
    }

    private void updateIndicator() {
        final int page = page();
        // unchanged text is not set again, as setting it asks for a new layout
        final String indicated = mPaged + " " + mStyle + page + " " + pages() + mSelectedColour + " " + mUnselectedColour;
        if (indicated.equals(mIndicated)) {
            return;
        }
        mIndicated = indicated;
        // Shown only when paged and a style is set.
        mIndicator.setVisibility(mPaged && mStyle != null ? VISIBLE : GONE);
        final SpannableStringBuilder text = new SpannableStringBuilder();
        // NUMBERS shows, for example, "2 / 3". Any other style shows one dot per page, with the
        // current page's dot in the selected colour.
        if (mStyle == PageIndicatorStyle.NUMBERS) {
            text.append((page + 1) + " / " + pages());
        } else {
            for (int i = 0; i < pages(); i++) {
                text.append("\u25CF", new ForegroundColorSpan(i == page ? mSelectedColour : mUnselectedColour), 0);
            }
        }
        mIndicator.setTextColor(mSelectedColour);
        mIndicator.setText(text);
    }

    /**
     * END maps to bottom or end, CENTER to the centre, and anything else, including null, to top
     * or start.
     */
    private static int gravity(final Object pAnchor, final boolean pVertical) {
        if (pAnchor == Anchor.CENTER) {
            return pVertical ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL;
        }
        if (pAnchor == Anchor.END) {
            return pVertical ? Gravity.BOTTOM : Gravity.END;
        }
        return pVertical ? Gravity.TOP : Gravity.START;
    }

    private static float num(final Property pProperty, final IUpdatables pUpdatables, final float pDefault) {
        final Number value = (Number) pProperty.getOptionalValue(pUpdatables);
        // A null value gives the default; a non-null value has to be a Number for the cast to
        // succeed.
        return value == null ? pDefault : (float) value.doubleValue();
    }

    private static boolean bool(final Property pProperty, final IUpdatables pUpdatables) {
        // An unset or false value counts as false.
        return Boolean.TRUE.equals(Property.getBooleanValue(pProperty, pUpdatables));
    }

    private static int colour(final Property pProperty, final IUpdatables pUpdatables, final int pDefault) {
        final Colour value = (Colour) pProperty.getOptionalValue(pUpdatables);
        // A null value gives the default colour.
        return value == null ? pDefault : value.getColour();
    }
}
