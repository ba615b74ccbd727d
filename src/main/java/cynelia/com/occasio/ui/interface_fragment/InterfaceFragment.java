/*
 * Builds one screen from the app definition. onCreateView reads the per-object action map and the
 * object definitions, makes each object's properties in a fresh root scope, turns them into
 * objects through PropertiesInitializer with this fragment as parent, and stacks their views
 * vertically. The fragment also serves as the objects' Parent, giving them the activity and the
 * enclosing fragments, and as their StoryboardInterface for extra actions by id. Objects register
 * lifecycle callbacks, which are forwarded on resume and pause and told of the end when the view
 * is destroyed.
 */
package cynelia.com.occasio.ui.interface_fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.actions.EventType;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.LifecycleEvents;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.ModalFragment;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.presentation.interface_objects.IObject;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.PropertiesInitializer;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import actions.ActionDefinition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen: it builds the objects of the app definition's "screen" ("objects", and the actions
 * it adds to objects by id in "object_actions") and shows their views.
 */
public class InterfaceFragment extends Fragment implements Parent, StoryboardInterface {
    /**
     * The list is copied before each dispatch, so a callback may register others while it is being
     * notified.
     */
    private final List<LifecycleEvents.LifecycleCallback> mLifecycleCallbacks = new ArrayList<>();
    /**
     * Keys come from the object_actions ids; an id that is not an integer string makes
     * Integer.valueOf throw NumberFormatException.
     */
    private final Map<Integer, Map<EventType, List<ActionDefinition>>> mObjectActions = new HashMap<>();
    private List<IObject<?>> mObjects = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        // A root scope with no parent scope, wrapped as immutable and shared by every top-level
        // object.
        final VariableScopeContainer scope = new VariableScopeContainer.Immutable(new VariableScope(null));
        final List<IObjectProperties> properties = new ArrayList<>();
        try {
            final JSONObject screen = BaseOccasioApplication.getDefinition().getJSONObject("screen");
            final JSONObject objectActions = screen.optJSONObject("object_actions");
            // object_actions is optional: when it is absent the iterator is null and the loop does
            // not run.
            for (final Iterator<String> ids = objectActions == null ? null : objectActions.keys(); ids != null && ids.hasNext(); ) {
                final String id = ids.next();
                this.mObjectActions.put(Integer.valueOf(id), ActionDefinition.forEvents(objectActions.getJSONObject(id)));
            }
            final JSONArray objects = screen.getJSONArray("objects");
            for (int i = 0; i < objects.length(); ++i) {
                // Each definition is initialised with no parent properties, and the properties
                // keep the array's order.
                properties.add(new ViewObjectDefinition(objects.getJSONObject(i)).init(scope, null));
            }
        } catch (JSONException | UnknownNodeType e) {
            // A missing screen, a missing objects array or a malformed entry stops the whole
            // screen from being built instead of showing part of it.
            throw new IllegalStateException("The screen definition cannot be read", e);
        }
        this.mObjects = PropertiesInitializer.init(properties, this);
        addObjectViews(view, this.mObjects);
        return view;
    }

    /**
     * Adds the objects that are views to the group, each shown while its visible property is not
     * false.
     */
    public static void addObjectViews(final ViewGroup _group, final List<? extends IObject<?>> _objects) {
        for (final IObject<?> object : _objects) {
            // Objects that are not views stay in the list but add nothing to the layout.
            if (object instanceof View) {
                final View view = (View) object;
                _group.addView(view);
                new ApplierContainer().apply(object.getProperties().getVisible(), new SingleApplier<Bool>() {
                    @Override
                    public void apply(final Bool visible) {
                        // Only an explicit false hides the view, using GONE so it takes no space.
                        // A null or true value shows it.
                        view.setVisibility(visible != null && !visible.booleanValue() ? View.GONE : View.VISIBLE);
                    }
                });
            }
        }
    }

    public List<IObject<?>> getObjects() {
        return this.mObjects;
    }

    /**
     * The callback hears the screen's pauses, resumes and end; if the screen shows already, it is
     * told so now.
     */
    public void registerLifecycleListener(final LifecycleEvents.LifecycleCallback _callback) {
        this.mLifecycleCallbacks.add(_callback);
        // A callback registered while the screen is showing gets onResume at once, instead of
        // waiting for the next resume.
        if (isResumed()) {
            _callback.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (final LifecycleEvents.LifecycleCallback callback : new ArrayList<>(this.mLifecycleCallbacks)) {
            callback.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (final LifecycleEvents.LifecycleCallback callback : new ArrayList<>(this.mLifecycleCallbacks)) {
            callback.onPause();
        }
    }

    /**
     * The callbacks of the objects that the view held hear its end and nothing more.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (final LifecycleEvents.LifecycleCallback callback : new ArrayList<>(this.mLifecycleCallbacks)) {
            callback.onDestroy();
        }
        // Clearing the list means a recreated view starts with no callbacks from the old objects.
        this.mLifecycleCallbacks.clear();
    }

    @Override
    public Map<EventType, List<ActionDefinition>> getActionsForObject(final int _objectId) {
        // Returns null for an object id that has no entry in object_actions.
        return this.mObjectActions.get(_objectId);
    }

    @Override
    public InterfaceFragment getInterfaceFragment() {
        return this;
    }

    @Override
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public PushFragment getPushFragment() {
        // Relies on this fragment being a child of PushFragment, which is where PushFragment adds
        // it; any other parent makes the cast fail.
        return (PushFragment) getParentFragment();
    }

    @Override
    public ModalFragment getModalFragment() {
        // Two levels up, because PushFragment's parent is the ModalFragment that added it.
        return (ModalFragment) getParentFragment().getParentFragment();
    }

    @Override
    public StoryboardInterface getStoryboardInterface() {
        return this;
    }
}
