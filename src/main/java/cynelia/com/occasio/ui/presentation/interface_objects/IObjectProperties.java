/*
 * Holds what an interface object's definition supplies (id, name, UUID, per-event action lists and
 * parameter bindings), together with a visibility property and the object's variable scope, and
 * registers these properties with the PropertyOwner base. Every findEnabledActions overload ends
 * in the four-argument form, filling in the object's own scope or DefaultUpdatables.INSTANCE where
 * the caller gives none. That form merges the object's actions with those the calling screen adds
 * for this object's id, and keeps only the enabled instances. performAction runs that lookup
 * inside an UpdateDispatcher task with the event's bound parameters, then performs each action
 * found. Subclasses supply init to build the live object from these properties.
 */
package cynelia.com.occasio.ui.presentation.interface_objects;

import properties.PropertyOwner;

import android.text.TextUtils;

import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.actions.EventType;
import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.presentation.ObjectDefinition;
import cynelia.com.occasio.ui.presentation.ObjectReference;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.UpdateDispatcher;
import cynelia.com.occasio.variables_scope.VariableScope;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import actions.ActionDefinition;
import actions.ActionInstance;

import org.json.JSONException;

/** Defines the actions and variable scope of an interface object and offers convenience accessors */
public abstract class IObjectProperties<O extends IObject> extends PropertyOwner {

	private int templateParentId = -1;

	protected final int mId;
	public final String mName;

	/**
	 * Event type to action definitions, taken from the definition; findEnabledActions reads only
	 * the entry for the requested event.
	 */
	protected final Map<EventType, List<ActionDefinition>> mActions;

	protected final UUID uuid;

	/**
	 * Event name to a map whose keys are the parameter names that event accepts; performAction
	 * reads only the key set, never the values.
	 */
	protected final Map<String, Map<String, String>> mActionBindings;

	protected final Property mVisible;
	protected final VariableScopeContainer mVariableScope;


	private static final String VISIBLE = "visible";
	/**
	 * Properties of the enclosing object exactly as passed to the constructor; only returned by
	 * getParent here.
	 */
	protected final IObjectProperties parent;

	public IObjectProperties(
		final ObjectDefinition objectDefinition,
		final VariableScopeContainer variableScopeContainer,
			IObjectProperties parent
	) {
		mId = objectDefinition.getId();
		mName = objectDefinition.getName();
		mActions = objectDefinition.actions();
		uuid=objectDefinition.getUUID();
		mActionBindings = objectDefinition.actionBindings();

		mVariableScope = variableScopeContainer;

		// Visibility is a Bool property named "visible", resolved against the object's scope and
		// seeded from the definition's value.
		mVisible = new Property(variableScopeContainer, Bool.CREATOR, VISIBLE, objectDefinition.getVisible());
		this.parent=parent;
		// Both the visibility property and the definition's variable properties must be registered
		// with the base before use.
		register(mVisible);
		register(objectDefinition.getVariableProperties());

		// TextUtils.isEmpty is true for null as well as "", so an unnamed object is never
		// published into the scope.
		if (!TextUtils.isEmpty(mName)) {
			// expose this object in the variable scope under its name
			applierContainer.apply(new AbstractApplier() {
				@Override
				public void apply(ApplierContainer applierContainer, IUpdatables updatables) {
					// The applier receives its updatables from the container, and the name is
					// bound to an ObjectReference to this properties object, so scope expressions
					// can refer to it by name.
					variableScopeContainer.getVariableScope(updatables).setVariableValueForName(mName, new ObjectReference(IObjectProperties.this));
				}
			});
		}
	}

	/** @return true if there is at least one executable action for the given EventType */
	public boolean canPerformAction(final StoryboardInterface callingScreen, EventType eventType, final IUpdatables context) {
		final List<ActionInstance> enabledActions =
				findEnabledActions(callingScreen, eventType, context);

		// A null list and an empty list both mean no action can run.
		return (enabledActions != null) && !enabledActions.isEmpty();
	}

	/**
	 * Finds the enabled actions associated with the interface object
	 * @param callingScreen the currently visible StoryboardInterface object, which is able to define additional Actions
	 * @param eventType type of event being executed
	 * @return a List<ActionInstance> of the enabled actions for the given event type
	 */
	public List<ActionInstance> findEnabledActions(final StoryboardInterface callingScreen,
																		   final EventType eventType,final IUpdatables updatables) {
		// Resolves against the object's own scope, with the caller's updatables.
		return findEnabledActions(callingScreen, eventType, mVariableScope, updatables);
	}

	public final int getId() {
		return mId;
	}

	public IObjectProperties getParent() {
		return parent;
	}

	public UUID getUuid() {
		return uuid;
	}

	public VariableScope getVariableScope(IUpdatables updatables) {
		return mVariableScope.getVariableScope(updatables);
	}

	public Property getVisible() {
		return mVisible;
	}

	/**
	 * No parameters and no listener: with an empty map, each name bound for the event maps to
	 * null.
	 */
	public boolean performAction(final IObject<?> object, final String event) {
		return performAction(object, event, new HashMap<String, Type.Any<?>>(), null);
	}

	public List<ActionInstance> findEnabledActions(final StoryboardInterface callingScreen, final EventType eventType) {
		// Uses the object's own scope and DefaultUpdatables.INSTANCE.
		return findEnabledActions(callingScreen, eventType, mVariableScope, DefaultUpdatables.INSTANCE);
	}

	public boolean performAction(final IObject<?> object, final String event, final Map<String, Type.Any<?>> parameters, final ActionListener listener) {
		// Lookup and execution run as one dispatch task, and the task's Boolean result is returned
		// through execute.
		return UpdateDispatcher.getInstance().execute(new UpdateDispatcher.DispatchTask<Boolean>() {
			@Override
			public Boolean run() {
				final StoryboardInterface callingScreen = object.getStoryboardInterface();
				final Map<String, String> bindings = mActionBindings.get(event);
				final Map<String, Type.Any<?>> typeMap = new HashMap<>();
				// Only names listed in the event's bindings are copied. A bound name the caller
				// left out maps to null, and unbound extras are dropped; bindings {Beacon,
				// Transit} with parameters {Beacon, X} give {Beacon: value, Transit: null}.
				if (bindings != null) {
					for (String paramName : bindings.keySet()) {
						typeMap.put(paramName, parameters.get(paramName));
					}
				}

				// The actions are instantiated against an immutable container around a new scope
				// built from the object's scope and typeMap, so the bound parameters are visible
				// to them.
				final List<ActionInstance> enabledActions =
						findEnabledActions(callingScreen, new EventType.Named(event), new VariableScopeContainer.Immutable(new VariableScope(getVariableScope(DefaultUpdatables.INSTANCE), typeMap)));

				// False tells the caller no enabled action existed for the event.
				if (enabledActions == null || enabledActions.isEmpty()) return false;

				boolean didAction = false;
				// Actions run in list order: the object's own first, then those the screen adds.
				for (final ActionInstance action : enabledActions) {
					action.perform(object, false, listener);
					didAction = true;
				}

				return didAction;
			}
		});
	}

	public List<ActionInstance> findEnabledActions(final StoryboardInterface callingScreen,
																		   final EventType eventType, final VariableScopeContainer variableScope) {
		// Uses DefaultUpdatables.INSTANCE to evaluate whether each action is enabled.
		return findEnabledActions(callingScreen, eventType, variableScope, DefaultUpdatables.INSTANCE);
	}

	/** Constructs a new instance of the interface object */
	public abstract O init(Parent parent);

	/**
	 * Finds the enabled actions associated with the interface object
	 * @param callingScreen the currently visible StoryboardInterface object, which is able to define additional Actions
	 * @param eventType type of event being executed
	 * @return a List<ActionInstance> of the enabled actions for the given event type
	 */
	public List<ActionInstance> findEnabledActions(final StoryboardInterface callingScreen,
												   final EventType eventType, final VariableScopeContainer variableScopeContainer, IUpdatables updatables) {
		try {
			final List<ActionDefinition> candidates = new ArrayList<>();

			// add interface object's actions
			final List<ActionDefinition> defined = mActions.get(eventType);
			if (defined != null) {
				// The object's own actions come first, so they precede the screen's in the result.
				candidates.addAll(defined);
			}

			// add calling screen's actions
			if (callingScreen != null) {
				// The screen looks up extra actions by this object's id; a null map or a missing
				// event entry adds nothing.
				final Map<EventType, List<ActionDefinition>> extended = callingScreen.getActionsForObject(mId);
				if (extended != null) {
					final List<ActionDefinition> extendedList = extended.get(eventType);
					if (extendedList != null) candidates.addAll(extendedList);
				}
			}

			final List<ActionInstance> candidateInstances = new ArrayList<>();
			for (final ActionDefinition action : candidates) {
				// Each definition gets a fresh instance bound to the given scope, and the
				// updatables passed in decide whether it is enabled.
				final ActionInstance actionInstance = action.createInstance(variableScopeContainer);
				if (actionInstance.isEnabled(updatables)) {
					candidateInstances.add(actionInstance);
				}
			}

			return candidateInstances;

		} catch (JSONException e) {
			// Any JSONException raised in the try block is rethrown unchecked, so callers need not
			// declare it.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Although declared last, this field initializer runs before the constructor body, so the
	 * constructor's applierContainer.apply call sees a non-null container.
	 */
	private final ApplierContainer applierContainer = new ApplierContainer();
}
