package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand;


import java.util.List;
import java.util.Map;

import paperparcel.internal.ListAdapter;
import paperparcel.internal.MapAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;
import paperparcel.TypeAdapter;

public final class QuickRuleParcel {
    public static final TypeAdapter<ActionCommand> itemKey = new ParcelableAdapter<>(ActionCommand.CREATOR);
    public static final TypeAdapter<List<ActionCommand>> itemListKey = new ListAdapter<>(itemKey);

    public static final TypeAdapter<Map<String, Integer>> mapKey = new MapAdapter<>(StaticAdapters.STRING_ADAPTER, Utils.nullSafeClone(StaticAdapters.INTEGER_ADAPTER));

    public static final TypeAdapter<QuickRule> quickRuleKey = new ParcelableAdapter<>(null);
    public static final TypeAdapter<List<QuickRule>> quickRuleListKey = new ListAdapter<>(quickRuleKey);

    /**
     * Reads fields in exactly the order writeRule writes them. There is no length or version
     * marker, so one field out of step shifts every later read.
     */
    public static final Parcelable.Creator<PcsProviderDevice> ruleCreator = new Parcelable.Creator<PcsProviderDevice>() {
        @Override public PcsProviderDevice[] newArray(int size) {
            return new PcsProviderDevice[size];
        }

        @Override public PcsProviderDevice createFromParcel(Parcel in) {
            String name = in.readString();
            String label = in.readString();
            String subtitle = in.readString();
            String detail = in.readString();
            int id = in.readInt();
            // Booleans travel as ints and only 1 reads back as true; writeRule only ever writes 1
            // or 0.
            boolean flag = in.readInt() == 1;
            boolean enabled = in.readInt() == 1;

            String text1 = in.readString();
            String text2 = in.readString();

            int sortOrder = in.readInt();
            String text3 = in.readString();
            // A long must be read with readLong to match writeLong. Reading it as an int would
            // leave the parcel position misaligned for everything after it.
            long timestamp = in.readLong();

            String text4 = in.readString();
            String text5 = in.readString();
            boolean flag2 = in.readInt() == 1;
            String text6 = in.readString();
            String text7 = in.readString();

            String text8 = in.readString();
            String text9 = in.readString();
            float level = in.readFloat();
            String text10 = in.readString();
            String text11 = in.readString();

            int intW = in.readInt();
            int intX = in.readInt();
            boolean flagY = in.readInt() == 1;
            int intZ = in.readInt();
            int intA = in.readInt();

            boolean flagB = in.readInt() == 1;
            boolean flagC = in.readInt() == 1;
            boolean flagD = in.readInt() == 1;
            boolean flagE = in.readInt() == 1;
            int intF = in.readInt();
            int intG = in.readInt();
            String textH = in.readString();

            boolean flagI = in.readInt() == 1;

            String textJ = in.readString();
            String textK = in.readString();

            // Collections sit between textK and flagQ, in the same order and with the same keys as
            // writeRule uses.
            List<ActionCommand> actionList = Utils.readNullable(in, itemListKey);
            int[] ids = in.createIntArray();
            Map<String, Integer> stringIntMap = Utils.readNullable(in, mapKey);
            // Both maps share mapKey, so their order alone tells them apart on the way in.
            Map<String, Integer> stringIntMap2 = Utils.readNullable(in, mapKey);
            List<QuickRule> quickRules = Utils.readNullable(in, quickRuleListKey);

            boolean flagQ = in.readInt() == 1;

            String textS = in.readString();
            String textT = in.readString();
            boolean flagU = in.readInt() == 1;
            String textV = in.readString();
            String textW = in.readString();
            String textX = in.readString();

            // the constructor takes intA and the collections after the trailing strings, not in parcel order
            return new PcsProviderDevice(name, label, subtitle, detail, id, flag, enabled, text1, text2, sortOrder,
                    text3, timestamp, text4, text5, flag2, text6, text7, text8, text9, level, text10, text11, intW,
                    intX, flagY, intZ, flagB, flagC, flagD, flagE, intF, intG, textH, flagI, textJ, textK,
                    actionList, ids, textS, textT, flagU, textV, textW, textX, intA, stringIntMap, stringIntMap2,
                    quickRules, flagQ);
        }
    };

    /**
     * Must mirror ruleCreator step for step. A new field goes in at the same position on both
     * sides.
     */
    public static void writeRule(PcsProviderDevice rule, Parcel out, int flags) {
        out.writeString(rule.id);
        out.writeString(rule.deviceIndex);
        out.writeString(rule.name);
        out.writeString(rule.tags);
        out.writeInt(rule.zone);
        out.writeInt(rule.isTripped ? 1 : 0);
        out.writeInt(rule.isBypassed ? 1 : 0);

        out.writeString(rule.icon);
        out.writeString(rule.statusText);

        out.writeInt(rule.sort);
        out.writeString(rule.lastEvent);
        out.writeLong(rule.lastEventTimestamp);

        out.writeString(rule.activityText);
        out.writeString(rule.activity);
        out.writeInt(rule.isOpen ? 1 : 0);
        out.writeString(rule.troubleText);
        out.writeString(rule.detailText);

        out.writeString(rule.shortUnitText);
        out.writeString(rule.longUnitText);
        out.writeFloat(rule.level);
        out.writeString(rule.thermostatMode);
        out.writeString(rule.thermostatFanMode);

        out.writeInt(rule.setPointCooling);
        out.writeInt(rule.setPointHeating);
        out.writeInt(rule.isBusy ? 1 : 0);
        out.writeInt(rule.clipChannel);
        // audioStreamsAvailable stays in parcel position here even though the constructor takes it near the end.
        out.writeInt(rule.audioStreamsAvailable);

        out.writeInt(rule.isNest ? 1 : 0);
        out.writeInt(rule.hasEcoData ? 1 : 0);
        out.writeInt(rule.hasLeaf ? 1 : 0);
        out.writeInt(rule.isLocked ? 1 : 0);
        out.writeInt(rule.nestMaxCoolValue);
        out.writeInt(rule.nestMaxHeatValue);

        out.writeString(rule.structureState);

        out.writeInt(rule.isCmdRespPending ? 1 : 0);

        out.writeString(rule.cmdPending);
        out.writeString(rule.cmdPendingText);

        Utils.writeNullable(rule.commandList, out, flags, itemListKey);
        out.writeIntArray(rule.liveVideoChannels);
        Utils.writeNullable(rule.heatValueRange, out, flags, mapKey);
        Utils.writeNullable(rule.coolValueRange, out, flags, mapKey);
        Utils.writeNullable(rule.quickRules, out, flags, quickRuleListKey);

        out.writeInt(rule.hasQuickRule ? 1 : 0);

        out.writeString(rule.actions);
        out.writeString(rule.status);
        out.writeInt(rule.connected ? 1 : 0);
        out.writeString(rule.providerId);
        out.writeString(rule.type);
        out.writeString(rule.description);
    }
}
