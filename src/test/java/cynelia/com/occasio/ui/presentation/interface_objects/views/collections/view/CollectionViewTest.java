/*
 * Checks how CollectionView properties turn child definitions into items. A replicated child
 * repeats once per element of the "items" collection, each copy in its own item scope. A named
 * child inside each copy reads its parent cell by name. Visibility variables add or remove items,
 * and reordering notifies listeners. The last two tests boot the real app, then check the list's
 * layout sizes and that the screen's beacon action scrolls the list back to the top.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.region.beacon.manager.Beacon;
import cynelia.com.occasio.ui.presentation.ObjectReference;
import cynelia.com.occasio.ui.presentation.interface_objects.beacon_listener.BeaconListener;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.ReplicatableObject.ViewHolder;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.group.CollectionViewGroupProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionViewTest {
    // a named repeated child, whose own child "reader" reads it by name
    private static final String MANY = "{'kind':'group','name':'cell','visible':" + var("shown") + ",'variables':{'label':" + var("item")
            + "},'replication':{'collection':" + var("items") + ",'variable':'item'},'children':[{'kind':'group','name':'reader',"
            + "'variables':{'copy':{'node':'member','members':['label'],'object':" + var("cell") + "}}}]}";
    private final VariableScope mScope = new VariableScope(null);
    /**
     * The item source under test. mTold counts change notifications received after build finishes.
     */
    private ReplicatableCollection<CollectionViewGroupProperties> mItems;
    private int mTold;

    private static String var(String name) {
        return "{'node':'function','name':'variable','args':[{'node':'literal','type':'text','data':'" + name + "'}]}";
    }

    /**
     * items holds A and B before init so the first items exist. The listener is added only after
     * idling, so the notifications from building are not counted and mTold starts at 0.
     */
    private void build(String children) throws Exception {
        set("items", "A", "B");
        // mChildren is read directly, since this test shares its package.
        mItems = ((CollectionViewProperties) new ViewObjectDefinition(new JSONObject("{'kind':'collection_view','children':[" + children + "]}"))
                .init(new VariableScopeContainer.Immutable(mScope), null)).mChildren;
        shadowOf(getMainLooper()).idle();
        mItems.getUpdateManager().addListener(() -> mTold++);
    }

    private void set(String name, String... texts) {
        set(name, new StaticGenericCollection<>(Stream.of(texts).map(Text::new).toList()));
    }

    /**
     * Every set idles the main looper, so updates have landed before the next assertion.
     */
    private void set(String name, Type.Any<?> value) {
        mScope.setVariableValueForName(name, value);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The same holder can be rebound to any position, and its label then follows the bound
     * position.
     */
    private String label(ViewHolder<CollectionViewGroupProperties> holder, int position) {
        mItems.bind(holder, position);
        shadowOf(getMainLooper()).idle();
        return holder.properties().getProperty("label").getValue().toString();
    }

    // what the reader of the holder's item reads of its cell
    private static String copy(ViewHolder<CollectionViewGroupProperties> holder) {
        // The reader is found by name in the holder's item scope, so each copy resolves "cell" to
        // its own cell.
        final VariableScope item = holder.properties().getVariableScope(DefaultUpdatables.INSTANCE);
        return ((ObjectReference) item.getVariableValueForName("reader", DefaultUpdatables.INSTANCE)).subscript("copy", DefaultUpdatables.INSTANCE).toString();
    }

    @Test
    public void repeatedChildFollowsItsCollection() throws Exception {
        build(MANY);
        assertEquals(2, mItems.numberOfItems()); // visibility not yet known does not hide
        final var holder = mItems.createViewHolder(0);
        assertEquals("A", copy(holder)); // each item's copy is read by name in that item's scope
        // Binding position 1 and then position 0 on one holder gives "B" and then "A".
        assertEquals("B A", label(holder, 1) + " " + label(holder, 0));
        assertEquals("A", copy(holder));
        set("shown", new Bool(true)); // the same list again
        // No notification is sent when the visible items do not change.
        assertEquals(0, mTold);
        set("items", "B", "A");
        // Swapping the order sends one notification. The holder bound at 0 now shows B in both its
        // label and its copy.
        assertEquals("1 B B", mTold + " " + label(holder, 0) + " " + copy(holder));
        set("items", "B", "A", "C");
        // Appending C gives three items and exactly one more notification, making two in total.
        assertEquals("3 2", mItems.numberOfItems() + " " + mTold);
        set("shown", new Bool(false));
        // shown = false hides every repeated item, leaving none.
        assertEquals(0, mItems.numberOfItems());
    }

    @Test
    public void singleChildFollowsItsVisibleProperty() throws Exception {
        // A single group comes before the repeated cells, with its visibility bound to single.
        build("{'kind':'group','visible':" + var("single") + "}," + MANY);
        set("single", new Bool(true));
        assertEquals(3, mItems.numberOfItems());
        // The single group takes position 0, so positions 1 and 2 hold A and B.
        assertEquals("B", label(mItems.createViewHolder(2), 2));
        set("single", new Bool(false));
        // Hiding the single group leaves only the two repeated cells.
        assertEquals(2, mItems.numberOfItems());
    }

    private static CollectionView startTheApp() {
        Fragment screen = Robolectric.buildActivity(MainActivity.class).setup().get().getFragmentManager().getFragments().get(0);
        screen = screen.getChildFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        // Fragment path as in the app-start test. findAny().get() throws if the screen has no
        // CollectionView.
        return (CollectionView) ((InterfaceFragment) screen).getObjects().stream().filter(o -> o instanceof CollectionView).findAny().get();
    }

    @Test
    public void showsHeaderItemsAndFooterLaidOut() {
        final CollectionView list = startTheApp();
        // The list's first child is its scroller, which holds one content group. The items group
        // is that group's second child.
        final ViewGroup content = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0), items = (ViewGroup) content.getChildAt(1);
        // Three content children are the header, the items and the footer, and the items group has
        // one row per item.
        assertEquals("3 2", content.getChildCount() + " " + items.getChildCount()); // header, items, footer; one row per item
        // Converts 8dp to pixels and truncates. At density 2 that is 16 px, so the expected row
        // height is 480 px.
        final int dp8 = (int) (8 * list.getResources().getDisplayMetrics().density);
        final View a = ((ViewGroup) items.getChildAt(0)).getChildAt(0);
        assertEquals(30 * dp8, a.getHeight());
        assertEquals(dp8, items.getChildAt(1).getTop() - items.getChildAt(0).getBottom());
        assertEquals(list.getWidth() - 2 * dp8, a.getWidth());
        // The rows are inset by 8dp on each side, spaced 8dp apart, and each is 30 units of 8dp
        // tall.
        assertEquals(dp8, items.getChildAt(0).getLeft());
    }

    @Test
    public void theScreensBeaconActionAimedByNameBringsTheFirstItemBack() {
        final CollectionView list = startTheApp();
        final ScrollView scroller = (ScrollView) list.getChildAt(0);
        scroller.scrollTo(0, 200);
        assertEquals(200, scroller.getScrollY());
        ((BeaconListener) list.getInterfaceFragment().getObjects().get(0)).beaconDidAppear(new Beacon("f7826da6-4fa2-4e98-8024-bc5b71e0893e", 1, 2));
        assertEquals(0, scroller.getScrollY());
    }
}
