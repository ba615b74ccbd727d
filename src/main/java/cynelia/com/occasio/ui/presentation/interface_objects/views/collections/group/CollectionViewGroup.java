/*
 * Builds the view of a collection view item: a vertical LinearLayout inside this frame, filled
 * with views made from the group's child properties, each with this group as its parent.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections.group;

import android.widget.LinearLayout;

import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.PropertiesInitializer;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;

/**
 * Shows a group's children one under the other.
 */
public class CollectionViewGroup extends FrameLayout<CollectionViewGroupProperties> {

    public CollectionViewGroup(final Parent pParent, final CollectionViewGroupProperties pProperties) {
        super(pParent, pProperties);
        final LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
        // The child objects are made here, once per view, from the property objects the group
        // already holds.
        InterfaceFragment.addObjectViews(column, PropertiesInitializer.init(pProperties.mChildren, this));
    }
}
