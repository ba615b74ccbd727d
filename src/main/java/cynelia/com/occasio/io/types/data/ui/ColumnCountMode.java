/*
 * Whether a collection's column count is fixed or automatic, with a creator built from its
 * constants.
 */
package cynelia.com.occasio.io.types.data.ui;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;

public enum ColumnCountMode implements Type.Any<ColumnCountMode> {
    FIXED, AUTOMATIC;

    public static final Creator.Data<ColumnCountMode> CREATOR = Creator.enumeration(ColumnCountMode.class);
}
