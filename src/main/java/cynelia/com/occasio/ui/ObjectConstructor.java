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

import java.util.HashMap;
import java.util.Map;

/**
 * Makes each kind of object's properties from its definition.
 */
public final class ObjectConstructor {

    /** A definition that makes properties of type P */
    public interface IDefined<P extends IObjectProperties> {
        P init(VariableScopeContainer variableScopeContainer, IObjectProperties parent);
    }

    /** A definition that may be repeated; its replication is null when it is not */
    public interface IReplicatable<P extends IObjectProperties> extends IDefined<P> {
        ReplicatableDefinition getReplication();
    }

    private interface Kind {
        IObjectProperties make(ViewObjectDefinition definition, VariableScopeContainer scope, IObjectProperties parent);
    }

    private static final Map<String, Kind> KINDS = new HashMap<>();

    static {
        KINDS.put("collection_view", CollectionViewProperties::new);
        KINDS.put("group", CollectionViewGroupProperties::new);
        KINDS.put("beacon_listener", BeaconListenerProperties::new);
        KINDS.put("payment_control", PaymentControlProperties::new);
        KINDS.put("barcode", BarcodeProperties::new);
    }

    private ObjectConstructor() {
    }

    public static IObjectProperties construct(final ViewObjectDefinition _definition,
                                              final VariableScopeContainer _scope,
                                              final IObjectProperties _parent) {
        final Kind kind = KINDS.get(_definition.getKind());
        if (kind == null) {
            throw new IllegalArgumentException("Unknown object kind: " + _definition.getKind());
        }
        return kind.make(_definition, _scope, _parent);
    }
}
