/*
 * Whether a collection scrolls freely or a page at a time, with a creator built from its
 * constants.
 */
package cynelia.com.occasio.io.types.data.ui;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;

public enum CollectionScrollMode implements Type.Any<CollectionScrollMode> {
    CONTINUOUS, PAGED;

    public static final Creator.Data<CollectionScrollMode> CREATOR = Creator.enumeration(CollectionScrollMode.class);
}
