/*
 * Turns a JSON array of devices into a PcsProviderDeviceList, deserializing each element as a
 * PcsProviderDevice through the context; anything else gives the lists of an empty group.
 */
package app.account.json;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.PcsProviderDevice;
import app.dashboard.model.PcsProviderDeviceList;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ServiceGroupDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The empty group supplies both starting lists; items always comes from it, and only the
        // device list can be replaced.
        PcsProviderDeviceList emptyGroup = PcsProviderDeviceList.empty();
        List<DeviceItem> deviceItems = emptyGroup.items;
        List<PcsProviderDevice> pcsDevices = emptyGroup.providerDeviceList;
        if (json instanceof JsonArray) {
            JsonArray jsonArray = json.getAsJsonArray();
            int size = jsonArray.size();
            // An empty array or non-array input keeps the empty group's device list.
            if (size > 0) {
                ArrayList<PcsProviderDevice> devices = new ArrayList<>();
                pcsDevices = devices;
                for (JsonElement jsonObj : jsonArray) {
                    devices.add(context.deserialize(jsonObj, PcsProviderDevice.class));
                }
            }
        }
        return new PcsProviderDeviceList(deviceItems, pcsDevices);
    }
}
