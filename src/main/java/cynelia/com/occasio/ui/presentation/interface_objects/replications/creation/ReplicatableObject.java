/*
 * Contract for a source of list items: a count, plus view holders whose properties can be rebound
 * to a given position.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications.creation;

import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;

public interface ReplicatableObject<P extends IObjectProperties> extends UpdatingType {

    ViewHolder<P> createBoundViewHolder(int position);

    ViewHolder<P> createViewHolder();

    int numberOfItems();

    abstract class ViewHolder<P> {

        private final P properties;

        public ViewHolder(P properties) {
            this.properties = properties;
        }

        public P properties() {
            return properties;
        }

        /**
         * Points the holder at the item at position; implementations may ignore it.
         */
        public abstract void bind(int position);
    }
}
