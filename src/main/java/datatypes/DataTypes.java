/*
 * Maps each data type name to the creator that builds values of that type. The static block fills
 * the table once, when the class is first used. forName then serves lookups from it. Most entries
 * reuse a type's CREATOR field; the collection entry comes from a factory call instead. The
 * function entry is built inline: it turns a primitive's string into a built-in function and
 * refuses a string that names none.
 */
package datatypes;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.data.individual.BeaconSet;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.TStamp;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.font.Font;
import cynelia.com.occasio.io.types.data.ui.Anchor;
import cynelia.com.occasio.io.types.data.ui.BarcodeFormat;
import cynelia.com.occasio.io.types.data.ui.CollectionScrollMode;
import cynelia.com.occasio.io.types.data.ui.ColumnCountMode;
import cynelia.com.occasio.io.types.data.ui.ColumnDirection;
import cynelia.com.occasio.io.types.data.ui.ColumnGapMode;
import cynelia.com.occasio.io.types.data.ui.ColumnSizeMode;
import cynelia.com.occasio.io.types.data.ui.ColumnSizePriority;
import cynelia.com.occasio.io.types.data.ui.PageIndicatorStyle;
import cynelia.com.occasio.io.types.data.ui.RowGapMode;
import cynelia.com.occasio.io.types.data.ui.RowSizeMode;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.scream.functions.interfaces.Function;
import cynelia.com.occasio.scream.functions.interfaces.ScreamFunctionFactory;
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's data types, by the names literals and collections give them.
 */
public final class DataTypes {
    /**
     * Written only inside the static block, so it is complete before forName can run and is
     * read-only from then on. Keys are exact and case-sensitive: "Text" finds nothing. Putting a
     * name a second time would silently replace its first creator.
     */
    private static final Map<String, Creator.Data<?>> TYPES = new HashMap<>();

    static {
        TYPES.put("text", Text.CREATOR);
        TYPES.put("bool", Bool.CREATOR);
        TYPES.put("number", Number.CREATOR);
        TYPES.put("colour", Colour.CREATOR);
        TYPES.put("enumeration", Enumeration.CREATOR);
        TYPES.put("timestamp", TStamp.CREATOR);
        TYPES.put("beacon", BeaconSet.CREATOR);
        TYPES.put("font", Font.CREATOR);
        // Collections get their creator from StaticDefinedCollection.constructor() rather than a
        // CREATOR field.
        TYPES.put("collection", StaticDefinedCollection.constructor());
        // a built-in function by its tag, for the expression form of FunctionNode
        TYPES.put("function", new Creator.Of<>(Function.class, new Creator.Parse<Function>() {
            @Override
            public Function from(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType, CorruptPrimitive {
                // The primitive's string is the function's tag. The getFunction result is
                // null-checked just below, and the second argument is passed through as written.
                final Function function = ScreamFunctionFactory.getFunction(_primitive.getString(), false);
                // An unknown tag fails right here, while the literal is being read, with
                // CorruptPrimitive naming the tag. The bad value is never handed on as a null
                // function.
                if (function == null) {
                    throw new CorruptPrimitive("No function " + _primitive.getString());
                }
                return function;
            }
        }));
        // The remaining entries are the UI setting types, each keyed by its snake_case name.
        TYPES.put("anchor", Anchor.CREATOR);
        TYPES.put("barcode_format", BarcodeFormat.CREATOR);
        TYPES.put("collection_scroll_mode", CollectionScrollMode.CREATOR);
        TYPES.put("column_count_mode", ColumnCountMode.CREATOR);
        TYPES.put("column_direction", ColumnDirection.CREATOR);
        TYPES.put("column_gap_mode", ColumnGapMode.CREATOR);
        TYPES.put("column_size_mode", ColumnSizeMode.CREATOR);
        TYPES.put("column_size_priority", ColumnSizePriority.CREATOR);
        TYPES.put("page_indicator_style", PageIndicatorStyle.CREATOR);
        TYPES.put("row_gap_mode", RowGapMode.CREATOR);
        TYPES.put("row_size_mode", RowSizeMode.CREATOR);
    }

    private DataTypes() {
    }

    /**
     * The data type with the name, or null.
     */
    public static Creator.Data forName(final String _name) {
        // HashMap.get gives null both for an unknown name and for a null name, so callers must
        // treat null as "no such type". The raw Creator.Data type leaves the value type unchecked
        // for callers.
        return TYPES.get(_name);
    }
}
