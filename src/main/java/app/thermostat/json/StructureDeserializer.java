/*
 * Converts one structure JSON object into a NestStructure: plain strings and a boolean are copied
 * into builder fields, the thermostats array becomes a list of ids, wheres becomes an ordered map
 * of NestStructureWheres, and eta becomes a NestEta. The builder fields are then passed to the
 * constructor in its own parameter order. Null input returns a structure built from the builder's
 * values.
 */
package app.thermostat.json;

import app.model.streaming.NestEta;
import app.model.streaming.NestStructure;
import app.model.streaming.NestStructureWheres;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StructureDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        NestStructure.NestStructureBuilder builder = NestStructure.builder();

        if (json != null) {
            // Non-object input makes getAsJsonObject throw IllegalStateException.
            JsonObject jsonObject = json.getAsJsonObject();

            JsonElement element = jsonObject.get("name");
            if (element != null) {
                builder.name = element.getAsString();
            }

            element = jsonObject.get("country_code");
            if (element != null) {
                builder.countryCode = element.getAsString();
            }

            element = jsonObject.get("postal_code");
            if (element != null) {
                builder.postalCode = element.getAsString();
            }

            element = jsonObject.get("peak_period_start_time");
            if (element != null) {
                builder.peakPeriodStartTime = element.getAsString();
            }

            element = jsonObject.get("peak_period_end_time");
            if (element != null) {
                builder.peakPeriodEndTime = element.getAsString();
            }

            element = jsonObject.get("time_zone");
            if (element != null) {
                builder.timeZone = element.getAsString();
            }

            // away is kept as a string, not a boolean.
            element = jsonObject.get("away");
            if (element != null) {
                builder.away = element.getAsString();
            }

            element = jsonObject.get("structure_id");
            if (element != null) {
                builder.structureId = element.getAsString();
            }

            element = jsonObject.get("thermostats");
            // Each array item is read as a string, so ["t1","t2"] gives a list of two ids; an
            // empty array gives an empty list rather than leaving the field unset, and a value
            // that is not an array throws.
            if (element != null) {
                ArrayList<String> thermostats = new ArrayList<>();
                for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                    thermostats.add(element.getAsJsonArray().get(i).getAsString());
                }
                builder.thermostats = thermostats;
            }

            element = jsonObject.get("wheres");
            if (element != null) {
                JsonObject wheresObject = element.getAsJsonObject();
                // LinkedHashMap keeps the JSON key order, so the first where in the JSON is the
                // first in the map.
                LinkedHashMap<String, NestStructureWheres> wheres = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> entry : wheresObject.entrySet()) {
                    JsonObject nestWhereObject = entry.getValue().getAsJsonObject();
                    JsonElement whereIdElement = nestWhereObject.get("where_id");
                    // A where without where_id or name gets null for that part rather than
                    // failing.
                    String whereId = whereIdElement != null ? whereIdElement.getAsString() : null;
                    JsonElement whereNameElement = nestWhereObject.get("name");
                    String whereName = whereNameElement != null ? whereNameElement.getAsString() : null;
                    NestStructureWheres where = new NestStructureWheres(whereId, whereName);
                    // The map key is the JSON key, not the where_id inside the value; the two are
                    // not checked against each other.
                    wheres.put(entry.getKey(), where);
                }
                builder.wheres = wheres;
            }

            element = jsonObject.get("eta");
            if (element != null) {
                // Each of the three eta fields is optional and becomes null when absent.
                JsonObject etaObject = element.getAsJsonObject();
                JsonElement tripIdElement = etaObject.get("trip_id");
                String tripId = tripIdElement != null ? tripIdElement.getAsString() : null;
                JsonElement arrivalWindowBeginElement = etaObject.get("estimated_arrival_window_begin");
                String arrivalWindowBegin = arrivalWindowBeginElement != null ? arrivalWindowBeginElement.getAsString() : null;
                JsonElement arrivalWindowEndElement = etaObject.get("estimated_arrival_window_end");
                String arrivalWindowEnd = arrivalWindowEndElement != null ? arrivalWindowEndElement.getAsString() : null;
                NestEta eta = new NestEta(tripId, arrivalWindowBegin, arrivalWindowEnd);
                builder.eta = eta;
            }

            // A key holding JSON null makes getAsBoolean throw; only an absent key leaves the flag
            // unset.
            element = jsonObject.get("rhr_enrollment");
            if (element != null) {
                builder.rhrEnrollment = element.getAsBoolean();
            }
        }

        // The constructor order differs from the parse order: rhrEnrollment and eta come before
        // timeZone, and structureId after thermostats, so a new field must be placed by parameter
        // position.
        return new NestStructure(builder.name, builder.countryCode, builder.postalCode, builder.peakPeriodStartTime,
                builder.peakPeriodEndTime, builder.rhrEnrollment, builder.eta, builder.timeZone,
                builder.away, builder.thermostats, builder.structureId, builder.wheres);
    }
}
