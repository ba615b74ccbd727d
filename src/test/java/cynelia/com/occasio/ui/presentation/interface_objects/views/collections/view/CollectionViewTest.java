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
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.ReplicatableObject.ViewHolder;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.group.CollectionViewGroupProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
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
    private static final String MANY = "{'kind':'group','visible':" + var("shown") + ",'variables':{'label':" + var("item")
            + "},'replication':{'collection':" + var("items") + ",'variable':'item'}}";
    private final VariableScope mScope = new VariableScope(null);
    private ReplicatableCollection<CollectionViewGroupProperties> mItems;
    private int mTold;

    private static String var(String name) {
        return "{'node':'function','name':'variable','args':[{'node':'literal','type':'text','data':'" + name + "'}]}";
    }

    private void build(String children) throws Exception {
        set("items", "A", "B");
        mItems = ((CollectionViewProperties) new ViewObjectDefinition(new JSONObject("{'kind':'collection_view','children':[" + children + "]}"))
                .init(new VariableScopeContainer.Immutable(mScope), null)).mChildren;
        shadowOf(getMainLooper()).idle();
        mItems.getUpdateManager().addListener(() -> mTold++);
    }

    private void set(String name, String... texts) {
        set(name, new StaticGenericCollection<>(Stream.of(texts).map(Text::new).toList()));
    }

    private void set(String name, Type.Any<?> value) {
        mScope.setVariableValueForName(name, value);
        shadowOf(getMainLooper()).idle();
    }

    private String label(ViewHolder<CollectionViewGroupProperties> holder, int position) {
        mItems.bind(holder, position);
        shadowOf(getMainLooper()).idle();
        return holder.properties().getProperty("label").getValue().toString();
    }

    @Test
    public void repeatedChildFollowsItsCollection() throws Exception {
        build(MANY);
        assertEquals(2, mItems.numberOfItems()); // visibility not yet known does not hide
        final var holder = mItems.createViewHolder(0);
        assertEquals("B A", label(holder, 1) + " " + label(holder, 0));
        set("shown", new Bool(true)); // the same list again
        assertEquals(0, mTold);
        set("items", "B", "A");
        assertEquals("1 B", mTold + " " + label(holder, 0));
        set("items", "B", "A", "C");
        assertEquals("3 2", mItems.numberOfItems() + " " + mTold);
        set("shown", new Bool(false));
        assertEquals(0, mItems.numberOfItems());
    }

    @Test
    public void singleChildFollowsItsVisibleProperty() throws Exception {
        build("{'kind':'group','visible':" + var("single") + "}," + MANY);
        set("single", new Bool(true));
        assertEquals(3, mItems.numberOfItems());
        assertEquals("B", label(mItems.createViewHolder(mItems.getItemType(2)), 2));
        set("single", new Bool(false));
        assertEquals(2, mItems.numberOfItems());
    }

    private static CollectionView startTheApp() {
        Fragment screen = Robolectric.buildActivity(MainActivity.class).setup().get().getFragmentManager().getFragments().get(0);
        screen = screen.getChildFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        return (CollectionView) ((InterfaceFragment) screen).getObjects().stream().filter(o -> o instanceof CollectionView).findAny().get();
    }

    @Test
    public void showsHeaderItemsAndFooterLaidOut() {
        final CollectionView list = startTheApp();
        final ViewGroup content = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0), items = (ViewGroup) content.getChildAt(1);
        assertEquals("3 2", content.getChildCount() + " " + items.getChildCount()); // header, items, footer; one row per item
        final int dp8 = (int) (8 * list.getResources().getDisplayMetrics().density);
        final View a = ((ViewGroup) items.getChildAt(0)).getChildAt(0);
        assertEquals(30 * dp8, a.getHeight());
        assertEquals(dp8, items.getChildAt(1).getTop() - items.getChildAt(0).getBottom());
        assertEquals(list.getWidth() - 2 * dp8, a.getWidth());
        assertEquals(dp8, items.getChildAt(0).getLeft());
    }

    @Test
    public void scrollActionAimedByNameBringsTheFirstItemBack() {
        final CollectionView list = startTheApp();
        final ScrollView scroller = (ScrollView) list.getChildAt(0);
        scroller.scrollTo(0, 200);
        assertEquals(200, scroller.getScrollY());
        assertTrue(((IObjectProperties<?>) list.getProperties().mHeaderDefinition).performAction(list, "tap"));
        assertEquals(0, scroller.getScrollY());
    }
}
