package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.command.parameter.ActionCommand;
import app.command.parameter.Caption;
import app.command.parameter.ChannelCommandParameter;
import app.command.parameter.CommandParameter;
import app.command.parameter.LabelValueOption;
import app.command.parameter.RangeCommandParameter;
import app.command.parameter.SelectCommandParameter;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.UpdateObject;
import app.dashboard.model.UpdateObjectList;
import app.dashboard.model.User;
import app.parser.json.ActionCommandDeserializer;
import app.parser.json.CaptionDeserializer;
import app.parser.json.LabelValueOptionDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The site/updates document read through the app's own Gson set-up: the deserializers that
 * app/service/DeltaSyncHandler.java registers (lines 572-578) before it requests ui/updates.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteUpdatesParseTest {

    /** Built as DeltaSyncHandler builds it. */
    public static Gson updatesGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(UpdateObjectList.class, new UpdateObjectListDeserializer());
        gsonBuilder.registerTypeAdapter(User.class, new UserDeserializer());
        gsonBuilder.registerTypeAdapter(ActionCommand.class, new ActionCommandDeserializer());
        gsonBuilder.registerTypeAdapter(Caption.class, new CaptionDeserializer());
        gsonBuilder.registerTypeAdapter(LabelValueOption.class, new LabelValueOptionDeserializer());
        return gsonBuilder.create();
    }

    public static UpdateObjectList readDocument() throws Exception {
        try (Reader reader = new InputStreamReader(
                SiteUpdatesParseTest.class.getResourceAsStream("site-updates.json"), StandardCharsets.UTF_8)) {
            return updatesGson().fromJson(reader, UpdateObjectList.class);
        }
    }

    private static ActionCommand command(java.util.List<ActionCommand> commands, String name) {
        for (ActionCommand command : commands) {
            if (name.equals(command.name)) {
                return command;
            }
        }
        throw new AssertionError("no command " + name);
    }

    @Test
    public void siteDocumentParsesIntoTheSiteWithItsDevicesAndCommands() throws Exception {
        UpdateObjectList updates = readDocument();
        assertEquals(1, updates.count);
        assertEquals(1, updates.updateObjectList.size());
        UpdateObject update = updates.updateObjectList.get(0);
        assertEquals("full", update.updateType);
        assertTrue(update.isComplete);

        // The site's name is looked up in the options of its setSite command.
        assertEquals("Home", update.site.currentSiteName);
        SelectCommandParameter site = (SelectCommandParameter) command(update.site.commands, "setSite").commandParameterList.get(0);
        assertEquals("site", site.name);
        assertEquals("Lake & Cabin", site.options.get(1).label);

        assertEquals("panel-1", update.panel.id);
        assertEquals("disarmed", update.summary.armType);
        assertEquals("Disarmed", update.security.label);
        ActionCommand arm = command(update.security.itemList.get(0).commandList, "arm");
        assertEquals(1, arm.method);
        assertEquals("Arming\u2026", arm.busyStatusText);

        DeviceItem thermostat = update.thermostatGroup.items.get(0);
        assertEquals("heat", thermostat.thermostatMode);
        assertEquals(68, thermostat.setPointHeating);
        assertEquals("\u00B0F", thermostat.shortUnitText);
        assertEquals(Integer.valueOf(50), thermostat.heatValueRange.get("min"));
        assertEquals(Integer.valueOf(95), thermostat.coolValueRange.get("max"));

        assertTrue(update.sensorGroup.items.get(0).isOpen);
        assertEquals("Locked", update.door.items.get(0).statusText);

        DeviceItem light = update.lightingGroup.items.get(0);
        assertEquals(75f, light.level, 0f);
        ActionCommand setLevel = command(light.commandList, "setLevel");
        assertEquals(2, setLevel.method);
        assertEquals("light/level", setLevel.action);
        RangeCommandParameter level = (RangeCommandParameter) setLevel.commandParameterList.get(0);
        assertEquals(100, level.max);
        assertEquals(5, level.step);
        assertEquals("allOff", update.lightingGroup.commandList.get(0).name);

        CommandParameter channel = command(update.camera.items.get(0).commandList, "live").commandParameterList.get(0);
        assertEquals(1280, ((ChannelCommandParameter) channel).channelOptionList.get(0).maxWidth);

        assertEquals("Pat", update.user.displayName);
        assertTrue(update.user.securityQsSet);
    }

    @Test
    public void userWithNullMembersParsesWithThoseMembersUnset() {
        UpdateObjectList updates = updatesGson().fromJson("{\"update\":[{\"data\":{\"client\":{\"user\":"
                + "{\"login\":\"pat@example.com\",\"displayName\":null,\"emailAddress\":null,\"commands\":null}}}}]}",
                UpdateObjectList.class);
        User user = updates.updateObjectList.get(0).user;
        assertEquals("pat@example.com", user.login);
        assertNull(user.displayName);
        assertTrue(user.commandList.isEmpty());
    }

    @Test
    public void ruleMissingARequiredKeyAbortsTheWholeDocument() {
        String json = "{\"update\":[{\"data\":{\"client\":{\"sensor\":{\"items\":[{\"id\":\"s\","
                + "\"state\":{\"rule_sensorTripAlert\":{\"enabled\":true}}}]}}}}]}";
        try {
            updatesGson().fromJson(json, UpdateObjectList.class);
            fail("a rule without homeEnabled must not parse");
        } catch (NullPointerException expected) {
            // the deserializer reads the rule's keys without a presence check
        }
    }

    @Test
    public void sectionOfTheWrongTypeAbortsTheWholeDocument() {
        String json = "{\"update\":[{\"data\":{\"client\":{\"site\":[\"site-1\"]}}}]}";
        try {
            updatesGson().fromJson(json, UpdateObjectList.class);
            fail("a site that is an array must not parse");
        } catch (ClassCastException expected) {
            // getAsJsonObject on an array
        }
    }

    @Test
    public void updateWithoutDataKeepsOnlyTypeAndTime() {
        UpdateObjectList updates = updatesGson().fromJson(
                "{\"count\":1,\"update\":[{\"ts\":5,\"type\":\"delta\"},7]}", UpdateObjectList.class);
        assertEquals(1, updates.updateObjectList.size());
        UpdateObject update = updates.updateObjectList.get(0);
        assertEquals(5L, update.timestamp);
        assertNull(update.site);
        assertNull(update.panel);
        assertFalse(update.isComplete);
    }
}
