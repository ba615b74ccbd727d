/*
 * Column size given as a size or as a ratio, with a creator built from the constants.
 */
package cynelia.com.occasio.io.types.data.ui;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;

public enum ColumnSizeMode implements Type.Any<ColumnSizeMode> {
    SIZE, RATIO;

    public static final Creator.Data<ColumnSizeMode> CREATOR = Creator.enumeration(ColumnSizeMode.class);
}
