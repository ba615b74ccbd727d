/*
 * Row size given as a size, a ratio or a count, with a creator built from the constants.
 */
package cynelia.com.occasio.io.types.data.ui;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;

public enum RowSizeMode implements Type.Any<RowSizeMode> {
    SIZE, RATIO, COUNT;

    public static final Creator.Data<RowSizeMode> CREATOR = Creator.enumeration(RowSizeMode.class);
}
