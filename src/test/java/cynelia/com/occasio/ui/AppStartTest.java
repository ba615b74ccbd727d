/*
 * Boots MainActivity under Robolectric and digs through three levels of fragments to reach the
 * screen's InterfaceFragment. The first screen object's variable scope is then shared with the
 * objects the tests build. Those objects can therefore read the screen's named objects and
 * variables. The tests check the order and visibility of the screen's objects, reads of a named
 * object, a property bound to a variable, and how actions from an object and from its screen are
 * combined.
 */
package cynelia.com.occasio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cynelia.com.occasio.actions.EventType;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.ui.presentation.interface_objects.IObject;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Object;
import cynelia.com.occasio.ui.presentation.interface_objects.PropertiesInitializer;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does and prints what its screen holds. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private InterfaceFragment screen;
    private VariableScope scope;

    @Before
    public void start() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen sits three fragments deep: the activity's first fragment, then that
        // fragment's first child, then that child's first child.
        screen = (InterfaceFragment) activity.getFragmentManager().getFragments().get(0).getChildFragmentManager()
                .getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        // Objects built by build resolve names through this scope. The tests expect it to hold the
        // named object "list".
        scope = screen.getObjects().get(0).getProperties().getVariableScope(DefaultUpdatables.INSTANCE);
    }

    private IObjectProperties<?> build(final String json) throws Exception {
        // The definition is initialised with an immutable container over the shared scope and a
        // null parent.
        return new ViewObjectDefinition(new JSONObject(json)).init(new VariableScopeContainer.Immutable(scope), null);
    }

    private static String var(final String name) {
        // org.json's JSONObject accepts single-quoted strings, so these JSON texts need no escaped
        // double quotes.
        return "{'node':'function','name':'variable','args':[{'node':'literal','type':'text','data':'" + name + "'}]}";
    }

    /**
     * Prints the view tree depth first, indenting two spaces per level and quoting each TextView's
     * text. The loop tests instanceof before the child count, so a plain View prints no children.
     */
    private static void print(final View view, final String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    @Test
    public void theScreenHoldsOneObjectPerDefinitionInOrder() {
        final List<String> kinds = new ArrayList<>();
        for (final IObject<?> object : screen.getObjects()) {
            kinds.add(object.getClass().getSimpleName() + (object instanceof View && ((View) object).isShown() ? " shown" : ""));
        }
        // The screen's objects keep their definition order. The BeaconListener carries no " shown"
        // mark, and the three other objects are visible views.
        assertEquals("[BeaconListener, Barcode shown, FrameLayout shown, CollectionView shown]", kinds.toString());
        // Given no definitions, the initializer yields an empty result.
        assertTrue(PropertiesInitializer.init(null, screen).isEmpty());
        // Only prints the tree for inspection and asserts nothing.
        print(screen.getView(), "");
    }

    @Test
    public void aNamedObjectIsReadByOthersThroughItsName() throws Exception {
        // The variable "seen" reads the member "visible" of the object named list, and the test
        // expects that object to be visible.
        final IObjectProperties<?> reader = build("{'kind':'group','variables':{'seen':{'node':'member','members':['visible'],'object':" + var("list") + "}}}");
        assertEquals(new Bool(true), reader.getProperty("seen").getValue());
    }

    @Test
    public void aBoundPropertyFollowsItsNode() throws Exception {
        final FrameLayout frame = new FrameLayout(screen.getActivity());
        // The object's view goes into a detached FrameLayout, so its visibility can be checked
        // without the screen.
        InterfaceFragment.addObjectViews(frame, PropertiesInitializer.init(Collections.singletonList(build("{'kind':'group','visible':" + var("v") + "}")), screen));
        scope.setVariableValueForName("v", new Bool(false));
        shadowOf(Looper.getMainLooper()).idle();
        // v = false gives View.GONE rather than INVISIBLE, and v = true restores VISIBLE.
        assertEquals(View.GONE, frame.getChildAt(0).getVisibility());
        scope.setVariableValueForName("v", new Bool(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
    }

    @Test
    public void actionsComeFromTheObjectAndTheScreenWithOnlyBoundParameters() throws Exception {
        // the screen gives object 4 a "beacon_appear" action; this object adds its own, enabled by "go"
        final String own = "[{'action':'scroll_to_top','target':" + var("list") + ",'enabled':" + var("go") + "}]";
        // The same own action list serves both events. However, "go" is bound only for
        // beacon_appear, so only that event passes a "go" parameter.
        final IObjectProperties<?> properties = build("{'kind':'group','id':4,'actions':{'beacon_appear':" + own + ",'press':" + own
                + "},'action_bindings':{'beacon_appear':{'go':'bool'}}}");
        final IObject<?> object = Object.create(screen, properties);
        final List<String> performed = new ArrayList<>();
        final Map<String, Type.Any<?>> stop = new HashMap<>();
        stop.put("go", new Bool(false));

        // With go false the own action is off, so only the screen's action for object 4 runs,
        // adding one "tap".
        assertTrue(properties.performAction(object, "beacon_appear", stop, action -> performed.add("tap")));
        assertTrue(properties.performAction(object, "press", stop, action -> performed.add("press")));
        stop.put("go", new Bool(true));
        // With go true both the own action and the screen's action run, adding the last two taps.
        assertTrue(properties.performAction(object, "beacon_appear", stop, action -> performed.add("tap")));
        // the disabled action is skipped; unbound "go" does not reach "press"
        assertEquals("[tap, press, tap, tap]", performed.toString());

        // An event with no actions at all reports false.
        assertFalse(properties.performAction(object, "none"));
        assertFalse(properties.canPerformAction(screen, new EventType.Named("none"), DefaultUpdatables.INSTANCE));
        // Once go is false in the scope, only one of the two beacon_appear actions counts as
        // enabled. That remaining one still makes canPerformAction true.
        scope.setVariableValueForName("go", new Bool(false));
        assertTrue(properties.canPerformAction(screen, new EventType.Named("beacon_appear"), DefaultUpdatables.INSTANCE));
        assertEquals(1, properties.findEnabledActions(screen, new EventType.Named("beacon_appear")).size());
    }
}
