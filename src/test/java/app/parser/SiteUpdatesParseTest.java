package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.command.parameter.ActionCommand2;
import app.command.parameter.Caption;
import app.command.parameter.ChannelCommandParameter;
import app.command.parameter.CommandParameter;
import app.command.parameter.LabelValueOption2;
import app.command.parameter.RangeCommandParameter;
import app.command.parameter.SelectCommandParameter2;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.UpdateObject2;
import app.dashboard.model.UpdateObjectList2;
import app.dashboard.model.User2;
import app.parser.json.ActionCommand2Deserializer;
import app.parser.json.CaptionDeserializer;
import app.parser.json.LabelValueOption2Deserializer;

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
        gsonBuilder.registerTypeAdapter(UpdateObjectList2.class, new UpdateObjectList2Deserializer());
        gsonBuilder.registerTypeAdapter(User2.class, new User2Deserializer());
        gsonBuilder.registerTypeAdapter(ActionCommand2.class, new ActionCommand2Deserializer());
        gsonBuilder.registerTypeAdapter(Caption.class, new CaptionDeserializer());
        gsonBuilder.registerTypeAdapter(LabelValueOption2.class, new LabelValueOption2Deserializer());
        return gsonBuilder.create();
    }

    public static UpdateObjectList2 readDocument() throws Exception {
        try (Reader reader = new InputStreamReader(
                SiteUpdatesParseTest.class.getResourceAsStream("site-updates.json"), StandardCharsets.UTF_8)) {
            return updatesGson().fromJson(reader, UpdateObjectList2.class);
        }
    }

    private static ActionCommand2 command(java.util.List<ActionCommand2> commands, String name) {
        for (ActionCommand2 command : commands) {
            if (name.equals(command.name)) {
                return command;
            }
        }
        throw new AssertionError("no command " + name);
    }

    @Test
    public void siteDocumentParsesIntoTheSiteWithItsDevicesAndCommands() throws Exception {
        UpdateObjectList2 updates = readDocument();
        assertEquals(1, updates.count);
        assertEquals(1, updates.updateObjectList.size());
        UpdateObject2 update = updates.updateObjectList.get(0);
        assertEquals("full", update.updateType);
        assertTrue(update.isComplete);

        // The site's name is looked up in the options of its setSite command.
        assertEquals("Home", update.site.currentSiteName);
        SelectCommandParameter2 site = (SelectCommandParameter2) command(update.site.commands, "setSite").commandParameterList.get(0);
        assertEquals("site", site.name);
        assertEquals("Lake & Cabin", site.options.get(1).label);

        assertEquals("panel-1", update.panel.id);
        assertEquals("disarmed", update.summary.armType);
        assertEquals("Disarmed", update.security.label);
        ActionCommand2 arm = command(update.security.itemList.get(0).commandList, "arm");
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
        ActionCommand2 setLevel = command(light.commandList, "setLevel");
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
        UpdateObjectList2 updates = updatesGson().fromJson("{\"update\":[{\"data\":{\"client\":{\"user\":"
                + "{\"login\":\"pat@example.com\",\"displayName\":null,\"emailAddress\":null,\"commands\":null}}}}]}",
                UpdateObjectList2.class);
        User2 user = updates.updateObjectList.get(0).user;
        assertEquals("pat@example.com", user.login);
        assertNull(user.displayName);
        assertTrue(user.commandList.isEmpty());
    }

    @Test
    public void ruleMissingARequiredKeyAbortsTheWholeDocument() {
        String json = "{\"update\":[{\"data\":{\"client\":{\"sensor\":{\"items\":[{\"id\":\"s\","
                + "\"state\":{\"rule_sensorTripAlert\":{\"enabled\":true}}}]}}}}]}";
        try {
            updatesGson().fromJson(json, UpdateObjectList2.class);
            fail("a rule without homeEnabled must not parse");
        } catch (NullPointerException expected) {
            // the deserializer reads the rule's keys without a presence check
        }
    }

    @Test
    public void sectionOfTheWrongTypeAbortsTheWholeDocument() {
        String json = "{\"update\":[{\"data\":{\"client\":{\"site\":[\"site-1\"]}}}]}";
        try {
            updatesGson().fromJson(json, UpdateObjectList2.class);
            fail("a site that is an array must not parse");
        } catch (ClassCastException expected) {
            // getAsJsonObject on an array
        }
    }

    @Test
    public void updateWithoutDataKeepsOnlyTypeAndTime() {
        UpdateObjectList2 updates = updatesGson().fromJson(
                "{\"count\":1,\"update\":[{\"ts\":5,\"type\":\"delta\"},7]}", UpdateObjectList2.class);
        assertEquals(1, updates.updateObjectList.size());
        UpdateObject2 update = updates.updateObjectList.get(0);
        assertEquals(5L, update.timestamp);
        assertNull(update.site);
        assertNull(update.panel);
        assertFalse(update.isComplete);
    }
}
