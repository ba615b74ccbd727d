/*
 * Column gap given as a size or as a ratio, with a creator built from the constants.
 */
package cynelia.com.occasio.io.types.data.ui;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;

public enum ColumnGapMode implements Type.Any<ColumnGapMode> {
    SIZE, RATIO;

    public static final Creator.Data<ColumnGapMode> CREATOR = Creator.enumeration(ColumnGapMode.class);
}
