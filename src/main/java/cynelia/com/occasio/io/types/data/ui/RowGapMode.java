/*
 * Row gap given as a size or as a ratio, with a creator built from the constants.
 */
package cynelia.com.occasio.io.types.data.ui;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;

public enum RowGapMode implements Type.Any<RowGapMode> {
    SIZE, RATIO;

    public static final Creator.Data<RowGapMode> CREATOR = Creator.enumeration(RowGapMode.class);
}
