/*
 * Holds the properties of a collection item's children, built eagerly from the view definition in
 * the same scope with this group as their parent. initBaseView makes a CollectionViewGroup from
 * them.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.group;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of a collection view (or its header or footer): it holds the objects of its untagged
 * children, read in its own scope.
 */
public class CollectionViewGroupProperties extends BaseViewProperties<CollectionViewGroup> {
    final List<IObjectProperties> mChildren = new ArrayList<>();

    public CollectionViewGroupProperties(final ViewObjectDefinition pView, final VariableScopeContainer pScope, final IObjectProperties pParent) {
        super(pView, pScope, pParent);
        // Each child's properties are initialised once, here. Every view that initBaseView makes
        // then shares the same child property objects, each read in pScope with this group as
        // parent properties.
        for (final ObjectConstructor.IDefined<IObjectProperties> child : pView.<IObjectProperties>getChildren(null)) {
            mChildren.add(child.init(pScope, this));
        }
    }

    @Override public CollectionViewGroup initBaseView(final Parent pParent) { return new CollectionViewGroup(pParent, this); }
}
