/*
 * The directions columns may run, vertical or horizontal, with a creator built from its constants.
 */
package cynelia.com.occasio.io.types.data.ui;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;

public enum ColumnDirection implements Type.Any<ColumnDirection> {
    VERTICAL, HORIZONTAL;

    public static final Creator.Data<ColumnDirection> CREATOR = Creator.enumeration(ColumnDirection.class);
}
