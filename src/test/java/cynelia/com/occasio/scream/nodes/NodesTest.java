/*
 * Exercises node definitions end to end. Each JSON string is parsed by NodeParser into a
 * Node.Definition, constructed against an immutable container over one shared VariableScope, and
 * evaluated once with DefaultUpdatables. The tests seed variables in that scope, then check typed
 * literals, localized strings and tokens, member reads, function calls by name or by expression,
 * parcel round trips, change notification, and parse-time refusal of malformed definitions. A few
 * tests also run the main looper so that queued update work happens before the assertions.
 */
package cynelia.com.occasio.scream.nodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.functions.Callable;
import cynelia.com.occasio.scream.schema.collections.StaticCollection;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.ui.presentation.ObjectReference;
import cynelia.com.occasio.ui.presentation.interface_objects.IObject;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NodesTest {
    /**
     * JUnit makes a new test instance per test method, so every test starts with an empty scope.
     * All helpers in one test share this same scope.
     */
    private final VariableScope scope = new VariableScope(null);

    private Node.Definition parse(final String json) throws Exception {
        return NodeParser.parse(new JSONObject(json));
    }

    /**
     * Each call constructs a fresh node and evaluates it once. The construct result is cast to
     * Node before value is called.
     */
    private Type.Any value(final Node.Definition definition) {
        return ((Node) definition.construct(new VariableScopeContainer.Immutable(scope))).value(DefaultUpdatables.INSTANCE);
    }

    private Type.Any value(final String json) throws Exception {
        return value(parse(json));
    }

    /**
     * The value is pasted into the JSON unescaped, so callers may only pass text without quotes or
     * backslashes.
     */
    private static String text(final String value) {
        return "{\"node\":\"literal\",\"type\":\"text\",\"data\":\"" + value + "\"}";
    }

    /**
     * Builds a call to the built-in "variable" with the name as a text literal argument.
     * Evaluated, it yields the scope's value for that name, as
     * functionsAreFoundByNameAndGetTheirArguments checks with x = 7.
     */
    private static String variable(final String name) {
        return "{\"node\":\"function\",\"name\":\"variable\",\"args\":[" + text(name) + "]}";
    }

    @Test
    public void literalsAreTypedValues() throws Exception {
        assertEquals(new Number(3), value("{\"node\":\"literal\",\"type\":\"number\",\"data\":3}"));
        // 0xFFFF0000 is opaque red as an ARGB int, so "#ff0000" with no alpha digits reads as
        // fully opaque.
        assertEquals(0xFFFF0000, ((Colour) value("{\"node\":\"literal\",\"type\":\"colour\",\"data\":\"#ff0000\"}")).getColour());
        // Each element of a collection literal carries its own type and data, so mixed types such
        // as text and bool can share one list.
        final StaticCollection<?, ?> list = (StaticCollection<?, ?>) value("{\"node\":\"literal\",\"type\":\"collection\","
                + "\"data\":[{\"type\":\"text\",\"data\":\"a\"},{\"type\":\"bool\",\"data\":true}]}");
        assertEquals("[a, true]", list.getValues().toString());
        // data of the wrong kind gives no value
        assertNull(value("{\"node\":\"literal\",\"type\":\"number\",\"data\":\"three\"}"));
    }

    @Test
    public void localizableStringsComeFromTheAppDefinition() throws Exception {
        // Relies on the app's localized strings holding "title" with the text Occasio. A key the
        // strings lack evaluates to null rather than throwing.
        assertEquals(new Text("Occasio"), value("{\"node\":\"localizable\",\"key\":\"title\"}"));
        assertNull(value("{\"node\":\"localizable\",\"key\":\"no such key\"}"));
    }

    @Test
    public void tokensAreWrittenIntoTheString() throws Exception {
        scope.setVariableValueForName("who", new Text("Ann"));
        // The template for "greeting" takes a token called "name". The token's value here is the
        // variable who, so "Ann" appears in its place.
        assertEquals(new Text("Hello, Ann!"), value("{\"node\":\"localizable_tokens\",\"key\":\"greeting\",\"tokens\":{\"name\":" + variable("who") + "}}"));
        // a token that is not text is left empty
        assertEquals(new Text("Hello, !"), value("{\"node\":\"localizable_tokens\",\"key\":\"greeting\",\"tokens\":{\"name\":{\"node\":\"null\"}}}"));
    }

    /**
     * Wraps a view definition in properties whose init returns null, so no view is ever built. The
     * reference only exposes the definition's variables.
     */
    private ObjectReference object(final String json) throws Exception {
        return new ObjectReference(new IObjectProperties<IObject>(new ViewObjectDefinition(new JSONObject(json)),
                new VariableScopeContainer.Immutable(scope), null) {
            @Override public IObject init(final Parent parent) { return null; }
        });
    }

    @Test
    public void membersAreReadFromObjectsAndFromEachElement() throws Exception {
        final ObjectReference a = object("{\"kind\":\"x\",\"variables\":{\"n\":" + text("A") + "}}");
        scope.setVariableValueForName("a", a);
        scope.setVariableValueForName("both", new StaticGenericCollection<Type.Any>(Arrays.<Type.Any>asList(a, object("{\"kind\":\"x\"}"))));
        assertEquals(new Text("A"), value("{\"node\":\"member\",\"members\":[\"n\"],\"object\":" + variable("a") + "}"));
        assertNull(value("{\"node\":\"member\",\"members\":[\"missing\"],\"object\":" + variable("a") + "}"));
        // Applied to a collection, the member read runs on each element. The second object has no
        // "n" and adds nothing, so the result is "[A]" rather than two entries.
        assertEquals("[A]", value("{\"node\":\"member\",\"members\":[\"n\"],\"object\":" + variable("both") + "}").toString());
    }

    @Test
    public void functionsAreFoundByNameAndGetTheirArguments() throws Exception {
        scope.setVariableValueForName("x", new Number(7));
        assertEquals(new Number(7), value(variable("x")));
        // a missing argument throws UnexpectedArgumentNull, which gives null
        assertNull(value("{\"node\":\"function\",\"name\":\"variable\",\"args\":[]}"));
        assertNull(value("{\"node\":\"function\",\"name\":\"no such function\",\"args\":[]}"));
    }

    @Test
    public void anExpressionYieldingACallableIsCalledAndActivatedOnce() throws Exception {
        scope.setVariableValueForName("name", new Text("x"));
        scope.setVariableValueForName("x", new Number(1));
        // The expression is a function literal naming "variable", resolved through the "function"
        // data type. Its argument, the text "x", then reads x = 1.
        assertEquals(new Number(1), value("{\"node\":\"function\",\"args\":[" + text("x") + "],"
                + "\"expr\":{\"node\":\"literal\",\"type\":\"function\",\"data\":\"variable\"}}"));

        final List<String> calls = new ArrayList<>();
        scope.setVariableValueForName("f", new Callable() {
            @Override public void activateFunction() { calls.add("activate"); }
            @Override public Type.Any execute(final cynelia.com.occasio.scream.functions.NodeFunctionArguments arguments,
                                              final VariableScope variableScope, final IUpdatables updatables) {
                calls.add("execute");
                return null;
            }
        });
        // One node is built and evaluated twice. This shows activation belongs to the node, not to
        // each evaluation.
        final Node node = (Node) parse("{\"node\":\"function\",\"args\":[],\"expr\":" + variable("f") + "}")
                .construct(new VariableScopeContainer.Immutable(scope));
        node.value(DefaultUpdatables.INSTANCE);
        node.value(DefaultUpdatables.INSTANCE);
        // The expected order shows activateFunction runs once, on the first evaluation, and
        // execute runs on every evaluation.
        assertEquals("[activate, execute, execute]", calls.toString());
        // an expression that is no callable gives null
        assertNull(value("{\"node\":\"function\",\"args\":[],\"expr\":" + text("x") + "}"));
    }

    @Test
    public void nullNodeGivesNull() throws Exception {
        assertNull(value("{\"node\":\"null\"}"));
    }

    @Test
    public void everyDefinitionSurvivesAParcel() throws Exception {
        scope.setVariableValueForName("who", new Text("Bo"));
        final String[] nodes = {
                "{\"node\":\"literal\",\"type\":\"collection\",\"data\":[{\"type\":\"beacon\",\"data\":{\"uuid\":\"u\",\"major\":1}}]}",
                "{\"node\":\"localizable\",\"key\":\"title\"}",
                "{\"node\":\"localizable_tokens\",\"key\":\"greeting\",\"tokens\":{\"name\":" + variable("who") + "}}",
                "{\"node\":\"member\",\"members\":[],\"object\":" + text("m") + "}",
                variable("who"),
                "{\"node\":\"function\",\"args\":[" + text("who") + "],\"expr\":{\"node\":\"literal\",\"type\":\"function\",\"data\":\"variable\"}}",
                "{\"node\":\"null\"}",
        };
        for (final String json : nodes) {
            final Node.Definition definition = parse(json);
            final Parcel parcel = Parcel.obtain();
            // The parcel is rewound to position 0 before reading. Without that, readParcelable
            // would start after the written data and find nothing.
            parcel.writeParcelable(definition, 0);
            parcel.setDataPosition(0);
            final Node.Definition copy = parcel.readParcelable(getClass().getClassLoader());
            parcel.recycle();
            final Type.Any original = value(definition);
            // Compares what the original and the copy evaluate to, not the definitions themselves.
            // A null original requires a null copy, and anything else must pass isEqualTo.
            assertTrue(json, original == null ? value(copy) == null : original.isEqualTo(value(copy)));
        }
    }

    @Test
    public void aChangedVariableReachesWhoeverReadIt() throws Exception {
        scope.setVariableValueForName("x", new Number(1));
        final Node node = (Node) parse(variable("x")).construct(new VariableScopeContainer.Immutable(scope));
        final List<Type.Any> seen = new ArrayList<>();
        // The applier runs once immediately, which records 1. After that it runs again for each
        // change to a value it read.
        new ApplierContainer().apply(new AbstractApplier() {
            @Override public void apply(final ApplierContainer container, final IUpdatables updatables) {
                seen.add(node.value(updatables));
            }
        });
        scope.setVariableValueForName("x", new Number(2));
        // The node never read y, so this change must not rerun the applier.
        scope.setVariableValueForName("y", new Number(3));
        // Idling the main looper lets queued update work run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        // an equal value is no change
        scope.setVariableValueForName("x", new Number(2));
        shadowOf(Looper.getMainLooper()).idle();
        // Only two entries appear: 1 from the first run and 2 from the change to x. The y change
        // and the equal x change added none. Number prints as a decimal.
        assertEquals("[1.0, 2.0]", seen.toString());
    }

    @Test
    public void badDefinitionsAreRefused() throws Exception {
        // Each entry is malformed in a different way: an unknown data type, a literal without
        // data, a named function without args, a function with neither name nor expr, a
        // localizable without key, a member without members, and an object with no node field.
        // Each must fail with JSONException while being parsed.
        final String[] refused = {
                "{\"node\":\"literal\",\"type\":\"no such type\",\"data\":1}",
                "{\"node\":\"literal\",\"type\":\"number\"}",
                "{\"node\":\"function\",\"name\":\"variable\"}",
                "{\"node\":\"function\",\"args\":[]}",
                "{\"node\":\"localizable\"}",
                "{\"node\":\"member\",\"object\":{\"node\":\"null\"}}",
                "{\"type\":\"number\",\"data\":1}",
        };
        for (final String json : refused) {
            try {
                parse(json);
                fail(json);
            } catch (JSONException expected) {
                // refused
            }
        }
        try {
            // An unknown node kind is refused with its own exception, UnknownNodeType, whose
            // message carries the unknown name.
            parse("{\"node\":\"no such node\"}");
            fail();
        } catch (UnknownNodeType expected) {
            assertTrue(expected.getMessage().contains("no such node"));
        }
    }
}
