/*
 * Two constants, SIZE and COUNT, for which column measure takes priority, with a creator built
 * from them.
 */
package cynelia.com.occasio.io.types.data.ui;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;

public enum ColumnSizePriority implements Type.Any<ColumnSizePriority> {
    SIZE, COUNT;

    public static final Creator.Data<ColumnSizePriority> CREATOR = Creator.enumeration(ColumnSizePriority.class);
}
