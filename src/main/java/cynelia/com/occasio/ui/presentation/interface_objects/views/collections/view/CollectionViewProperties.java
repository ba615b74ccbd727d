/*
 * Builds the settings for a collection view from a view definition. Each layout, gap, anchor,
 * scroll, page-indicator and autoscroll setting is read by key from the definition's property map
 * into a typed Property bound to the given variable scope. The constructor also wraps the
 * definition's children in a replicatable collection of group properties and looks up optional
 * children tagged "header" and "footer". A scroll-to-top trigger is exposed through its own update
 * manager. initBaseView then hands the finished object to a new CollectionView.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.view;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Bool;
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
import cynelia.com.occasio.javascript.action_bridges.Scroll;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollectionProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.group.CollectionViewGroupProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

public class CollectionViewProperties extends BaseViewProperties<CollectionView> implements Scroll.Scrollable
{
    /**
     * Keys looked up in the view definition's property map; each one is paired with exactly one
     * Property field in the constructor, so changing a string changes which definition entry that
     * field reads.
     */
    private static final String   COLUMN_DIRECTION        = "column_direction";
    private static final String   COLUMN_SIZE_PRIORITY    = "column_size_priority";
    private static final String   COLUMN_SIZE_MODE        = "column_size_mode";
    private static final String   COLUMN_SIZE             = "column_size";
    private static final String   ROW_SIZE_MODE           = "row_size_mode";
    private static final String   ROW_SIZE                = "row_size";
    private static final String   ROW_SIZE_RATIO          = "row_size_ratio";
    private static final String   ROW_COUNT               = "row_count";
    private static final String   COLUMN_COUNT_MODE       = "column_count_mode";
    private static final String   COLUMN_COUNT            = "column_count";
    private static final String   COLUMN_GAP_MODE         = "column_gap_mode";
    private static final String   COLUMN_GAP_SIZE         = "column_gap_size";
    private static final String   COLUMN_GAP_RATIO        = "column_gap_ratio";
    private static final String   COLUMN_ANCHOR           = "column_anchor";
    private static final String   ROW_ANCHOR              = "row_anchor";
    private static final String   ROW_GAP_MODE            = "row_gap_mode";
    private static final String   ROW_GAP_SIZE            = "row_gap_size";
    private static final String   ROW_GAP_RATIO           = "row_gap_ratio";
    private static final String   COLUMN_OUTER_GAPS       = "column_outer_gaps";
    private static final String   ROW_OUTER_GAPS          = "row_outer_gaps";
    private static final String   SCROLL_MODE             = "scroll_mode";
    private static final String   SCROLL_INDICATOR_VISIBLE = "scroll_indicator_visible";
    private static final String   PAGE_INDICATOR_STYLE    = "page_indicator_style";
    private static final String   PAGE_INDICATOR_UNSELECTED_COLOR = "page_indicator_unselected_color";
    private static final String   PAGE_INDICATOR_BACKGROUND_COLOR = "page_indicator_background_color";
    private static final String   PAGE_INDICATOR_COLOR    = "page_indicator_color";
    private static final String   AUTOSCROLL_ENABLED      = "autoscroll_enabled";
    private static final String   AUTOSCROLL_DURATION     = "autoscroll_duration";
    private static final String   AUTOSCROLL_DELAY        = "autoscroll_delay";
    private static final String   INFINITE_SCROLL         = "infinite_scroll";
    private static final String   INITIAL_ITEM            = "initial_item";


    /**
     * Every Property below is final and assigned once in the constructor from the definition entry
     * with the matching key; the class itself stores no resolved values.
     */
    public final Property                        mColumnDirection;

    /**
     * Sizing settings: enum modes and priority sit next to plain Number values for size, ratio and
     * count, each read from its own key.
     */
    public final Property                        mColumnSizePriority;
    public final Property                        mColumnSizeMode;
    public final Property                        mColumnSize;
    public final Property                        mRowSizeMode;
    public final Property                        mRowSize;
    public final Property                        mRowSizeRatio;
    public final Property                        mRowCount;

    /**
     * Column count, gaps, anchors and outer-gap flags; gap size and gap ratio are separate Number
     * entries alongside an enum gap mode for each axis.
     */
    public final Property                        mColumnCountMode;
    public final Property                        mColumnCount;
    public final Property                        mColumnGapMode;
    public final Property                        mColumnGapSize;
    public final Property                        mColumnGapRatio;
    public final Property                        mColumnAnchor;
    public final Property                        mRowAnchor;
    public final Property                        mRowGapMode;
    public final Property                        mRowGapSize;
    public final Property                        mRowGapRatio;
    public final Property                        mColumnOuterGaps;
    public final Property                        mRowOuterGaps;

    /**
     * Scrolling and paging settings: the scroll mode enum, Bool flags for the indicator,
     * autoscroll and infinite scroll, three Colour entries for the page indicator, and Number
     * values for autoscroll timing and the initial item.
     */
    public final Property                        mScrollMode;
    public final Property                        mScrollIndicatorVisbility;
    public final Property                        mPageIndicatorStyle;
    public final Property                        mPageIndicatorColour;
    public final Property                        mPageIndicatorUnselectedColour;
    public final Property                        mPageIndicatorBackgroundColour;
    public final Property                        mAutoscollEnabled;
    public final Property                        mAutoscrollDuration;
    public final Property                        mAutoscrollDelay;
    public final Property                        mInfiniteScroll;
    public final Property                        mInitialItem;


    /**
     * Carries no value, only notifications through its update manager; it is package-private, so
     * only classes in this package, such as CollectionView, can reach it.
     */
    final UpdatingType                          mScrollToTop;

    /**
     * Group definitions taken from the view definition's children, wrapped so they can be
     * replicated; this object is passed as their parent.
     */
    public final ReplicatableCollection<CollectionViewGroupProperties> mChildren;
    /**
     * Both come from a cast on getChildWithTag's result, so a non-null child that is not
     * IOccasioCompatibleProperties throws ClassCastException while the constructor runs.
     */
    public final IOccasioCompatibleProperties<?>                      mHeaderDefinition, mFooterDefinition;



    public CollectionViewProperties(final ViewObjectDefinition pView,
                             final VariableScopeContainer pScope,
                             final IObjectProperties pParent)
    {
        // Runs first, as Java requires, so the base view properties are set up before any field
        // below is built from the same definition and scope.
        super(pView, pScope, pParent);

        // Each Property takes the scope it resolves variables in, a CREATOR that builds its typed
        // value, the definition's property map and the key to read.
        mColumnDirection         = new Property(pScope, ColumnDirection.CREATOR,     pView.getProperties(), COLUMN_DIRECTION);

        mColumnSizePriority      = new Property(pScope, ColumnSizePriority.CREATOR,  pView.getProperties(), COLUMN_SIZE_PRIORITY);
        mColumnSizeMode          = new Property(pScope, ColumnSizeMode.CREATOR,      pView.getProperties(), COLUMN_SIZE_MODE);
        mColumnSize              = new Property(pScope, Number.CREATOR,              pView.getProperties(), COLUMN_SIZE);
        mRowSizeMode             = new Property(pScope, RowSizeMode.CREATOR,         pView.getProperties(), ROW_SIZE_MODE);
        mRowSize                 = new Property(pScope, Number.CREATOR,              pView.getProperties(), ROW_SIZE);
        mRowSizeRatio            = new Property(pScope, Number.CREATOR,              pView.getProperties(), ROW_SIZE_RATIO);
        mRowCount                = new Property(pScope, Number.CREATOR,              pView.getProperties(), ROW_COUNT);

        mColumnCountMode         = new Property(pScope, ColumnCountMode.CREATOR,     pView.getProperties(), COLUMN_COUNT_MODE);
        mColumnCount             = new Property(pScope, Number.CREATOR,              pView.getProperties(), COLUMN_COUNT);
        mColumnGapMode           = new Property(pScope, ColumnGapMode.CREATOR,       pView.getProperties(), COLUMN_GAP_MODE);
        mColumnGapSize           = new Property(pScope, Number.CREATOR,              pView.getProperties(), COLUMN_GAP_SIZE);
        mColumnGapRatio          = new Property(pScope, Number.CREATOR,              pView.getProperties(), COLUMN_GAP_RATIO);
        mColumnAnchor            = new Property(pScope, Anchor.CREATOR,              pView.getProperties(), COLUMN_ANCHOR);
        mRowAnchor               = new Property(pScope, Anchor.CREATOR,              pView.getProperties(), ROW_ANCHOR);
        mRowGapMode              = new Property(pScope, RowGapMode.CREATOR,          pView.getProperties(), ROW_GAP_MODE);
        mRowGapSize              = new Property(pScope, Number.CREATOR,              pView.getProperties(), ROW_GAP_SIZE);
        mRowGapRatio             = new Property(pScope, Number.CREATOR,              pView.getProperties(), ROW_GAP_RATIO);
        mColumnOuterGaps         = new Property(pScope, Bool.CREATOR,                pView.getProperties(), COLUMN_OUTER_GAPS);
        mRowOuterGaps            = new Property(pScope, Bool.CREATOR,                pView.getProperties(), ROW_OUTER_GAPS);

        mScrollMode               = new Property(pScope, CollectionScrollMode.CREATOR,  pView.getProperties(), SCROLL_MODE);
        mScrollIndicatorVisbility = new Property(pScope, Bool.CREATOR,                  pView.getProperties(), SCROLL_INDICATOR_VISIBLE);
        mPageIndicatorStyle       = new Property(pScope, PageIndicatorStyle.CREATOR,    pView.getProperties(), PAGE_INDICATOR_STYLE);
        mPageIndicatorColour      = new Property(pScope, Colour.CREATOR,        pView.getProperties(), PAGE_INDICATOR_COLOR);
        mPageIndicatorUnselectedColour = new Property(pScope, Colour.CREATOR,        pView.getProperties(), PAGE_INDICATOR_UNSELECTED_COLOR);
        mPageIndicatorBackgroundColour = new Property(pScope, Colour.CREATOR,        pView.getProperties(), PAGE_INDICATOR_BACKGROUND_COLOR);
        mAutoscollEnabled         = new Property(pScope, Bool.CREATOR,                  pView.getProperties(), AUTOSCROLL_ENABLED);
        mAutoscrollDuration       = new Property(pScope, Number.CREATOR,                pView.getProperties(), AUTOSCROLL_DURATION);
        mAutoscrollDelay          = new Property(pScope, Number.CREATOR,                pView.getProperties(), AUTOSCROLL_DELAY);
        mInfiniteScroll           = new Property(pScope, Bool.CREATOR,                  pView.getProperties(), INFINITE_SCROLL);
        mInitialItem              = new Property(pScope, Number.CREATOR,                pView.getProperties(), INITIAL_ITEM);

        // A fresh UpdatingType with its own UpdateManager per instance, so scrollToTop only
        // notifies listeners attached to this collection and not those of any other collection
        // view.
        mScrollToTop = new UpdatingType() {
            private final UpdateManager updateManager = new UpdateManager();
            @Override public UpdateManager getUpdateManager() { return this.updateManager; }
        };



        // Built after every Property field is assigned, so the collection and the tag lookups
        // below receive a this whose settings already exist. mHeaderDefinition and
        // mFooterDefinition are still unset at that moment.
        mChildren         = new ReplicatableCollection<>(pScope, new ReplicatableCollectionProperties<>(
        		pView.getChildren(null)
        ), this);
        // Unlike the children lookup, which passes null, the header and footer lookups pass the
        // scope and this object as their parent.
        mHeaderDefinition = (IOccasioCompatibleProperties<?>) pView.getChildWithTag(pScope, "header", this);
        mFooterDefinition = (IOccasioCompatibleProperties<?>) pView.getChildWithTag(pScope, "footer", this);
    }



    /**
     * Sends a bare notification through the trigger's update manager with no payload; the
     * scrolling itself is left to whatever is listening.
     */
    @Override public void scrollToTop()                      { this.mScrollToTop.getUpdateManager().notifyUpdate(); }
    /**
     * Builds a new CollectionView on every call, each one sharing this same properties object.
     */
    @Override public CollectionView initBaseView(final Parent pParent) { return new CollectionView(pParent, this); }
}
