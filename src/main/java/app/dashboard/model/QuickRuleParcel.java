package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.command.parameter.ActionCommand2;

import e.a.a.a.u0.l.j1.a;

import java.util.List;
import java.util.Map;

import n.b.b_2;
import n.b.c;
import n.b.d;
import n.b.f;
import n.b.g_2;

public final class QuickRuleParcel {
    public static final n.a<ActionCommand2> itemKey = new d<>(ActionCommand2.CREATOR);
    public static final n.a<List<ActionCommand2>> itemListKey = new b_2<>(itemKey);

    public static final n.a<Map<String, Integer>> mapKey = new c<>(f.c, new g_2(f.a));

    public static final n.a<QuickRule> quickRuleKey = new d<>(null);
    public static final n.a<List<QuickRule>> quickRuleListKey = new b_2<>(quickRuleKey);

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
            List<ActionCommand2> actionList = a.a(in, itemListKey);
            int[] ids = in.createIntArray();
            Map<String, Integer> stringIntMap = a.a(in, mapKey);
            // Both maps share mapKey, so their order alone tells them apart on the way in.
            Map<String, Integer> stringIntMap2 = a.a(in, mapKey);
            List<QuickRule> quickRules = a.a(in, quickRuleListKey);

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
        out.writeString(rule.name);
        out.writeString(rule.label);
        out.writeString(rule.subtitle);
        out.writeString(rule.detail);
        out.writeInt(rule.id);
        out.writeInt(rule.flag ? 1 : 0);
        out.writeInt(rule.enabled ? 1 : 0);

        out.writeString(rule.text1);
        out.writeString(rule.text2);

        out.writeInt(rule.sortOrder);
        out.writeString(rule.text3);
        out.writeLong(rule.timestamp);

        out.writeString(rule.text4);
        out.writeString(rule.text5);
        out.writeInt(rule.flag2 ? 1 : 0);
        out.writeString(rule.text6);
        out.writeString(rule.text7);

        out.writeString(rule.text8);
        out.writeString(rule.text9);
        out.writeFloat(rule.level);
        out.writeString(rule.text10);
        out.writeString(rule.text11);

        out.writeInt(rule.intW);
        out.writeInt(rule.intX);
        out.writeInt(rule.flagY ? 1 : 0);
        out.writeInt(rule.intZ);
        // intA stays in parcel position here even though the constructor takes it near the end.
        out.writeInt(rule.intA);

        out.writeInt(rule.flagB ? 1 : 0);
        out.writeInt(rule.flagC ? 1 : 0);
        out.writeInt(rule.flagD ? 1 : 0);
        out.writeInt(rule.flagE ? 1 : 0);
        out.writeInt(rule.intF);
        out.writeInt(rule.intG);

        out.writeString(rule.textH);

        out.writeInt(rule.flagI ? 1 : 0);

        out.writeString(rule.textJ);
        out.writeString(rule.textK);

        a.a(rule.actionList, out, flags, itemListKey);
        out.writeIntArray(rule.ids);
        a.a(rule.stringIntMap, out, flags, mapKey);
        a.a(rule.stringIntMap2, out, flags, mapKey);
        a.a(rule.quickRules, out, flags, quickRuleListKey);

        out.writeInt(rule.flagQ ? 1 : 0);

        out.writeString(rule.textS);
        out.writeString(rule.textT);
        out.writeInt(rule.flagU ? 1 : 0);
        out.writeString(rule.textV);
        out.writeString(rule.textW);
        out.writeString(rule.textX);
    }
}
