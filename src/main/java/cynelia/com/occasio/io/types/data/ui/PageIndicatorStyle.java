/*
 * How pages are shown in an indicator, as dots or as numbers, with a creator built from the
 * constants.
 */
package cynelia.com.occasio.io.types.data.ui;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;

public enum PageIndicatorStyle implements Type.Any<PageIndicatorStyle> {
    DOTS, NUMBERS;

    public static final Creator.Data<PageIndicatorStyle> CREATOR = Creator.enumeration(PageIndicatorStyle.class);
}
