/*
 * Three alignment positions, with a creator built from the enum's constants by
 * Creator.enumeration.
 */
package cynelia.com.occasio.io.types.data.ui;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;

public enum Anchor implements Type.Any<Anchor> {
    START, CENTER, END;

    public static final Creator.Data<Anchor> CREATOR = Creator.enumeration(Anchor.class);
}
