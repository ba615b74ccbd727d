/*
 * Chooses which properties class to build for an object definition from its kind string, passing
 * along the variable scope and the parent properties. The nested interfaces describe definitions
 * that make properties of a given type, and definitions that may also be repeated through a
 * replication.
 */
package cynelia.com.occasio.ui;

import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.beacon_listener.BeaconListenerProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableDefinition;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.group.CollectionViewGroupProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.view.CollectionViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.barcode.BarcodeProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.payment_control.PaymentControlProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

/**
 * Makes each kind of object's properties from its definition.
 */
public final class ObjectConstructor {

    /** A definition that makes properties of type P */
    public interface IDefined<P extends IObjectProperties> {
        /**
         * InterfaceFragment calls an init of this shape with a null parent for the screen's
         * top-level objects.
         */
        P init(VariableScopeContainer variableScopeContainer, IObjectProperties parent);
    }

    /** A definition that may be repeated; its replication is null when it is not */
    public interface IReplicatable<P extends IObjectProperties> extends IDefined<P> {
        /**
         * Callers test for null to tell a single object from a repeated one.
         */
        ReplicatableDefinition getReplication();
    }

    private ObjectConstructor() {
    }

    public static IObjectProperties construct(final ViewObjectDefinition _definition,
                                              final VariableScopeContainer _scope,
                                              final IObjectProperties _parent) {
        // Kinds are matched exactly and case-sensitively, because a Java string switch compares
        // with equals. A null kind would throw NullPointerException.
        switch (_definition.getKind()) {
            case "collection_view":
                return new CollectionViewProperties(_definition, _scope, _parent);
            case "group":
                return new CollectionViewGroupProperties(_definition, _scope, _parent);
            case "beacon_listener":
                return new BeaconListenerProperties(_definition, _scope, _parent);
            case "payment_control":
                return new PaymentControlProperties(_definition, _scope, _parent);
            case "barcode":
                return new BarcodeProperties(_definition, _scope, _parent);
            default:
                // An unrecognised kind fails at once instead of yielding null, so callers never
                // receive a missing object.
                throw new IllegalArgumentException("Unknown object kind: " + _definition.getKind());
        }
    }
}
